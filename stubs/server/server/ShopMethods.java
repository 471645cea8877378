package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;

/**
 * The shop (EcommHomePage): its categories and each category's products, from the seed's [ecomcategories] and
 * [ecomproducts].
 */
class ShopMethods {

    static Map<String, Object> getCategoryList(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : r.store.table("ecomcategories")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("CATID", Integer.parseInt(c.get("CATID")));
            o.put("CATNM", c.get("CATNM"));
            list.add(o);
        }
        return resp(0, list);
    }

    static Map<String, Object> getProductList(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : r.store.table("ecomproducts")) {
            if (p.get("CATID").equals(r.get("CATID").trim())) {
                list.add(Map.of("PRODID", p.get("PRODID"), "PRODNM", p.get("PRODNM"), "PRICE", p.get("PRICE")));
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, "No products in this category");
        }
        return resp(0, list);
    }
}
