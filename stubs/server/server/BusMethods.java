package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * Bus booking: the city list, trips by route and date, a trip's seat chart and its boarding and dropping points,
 * holding seats, booking (debits the member), ticket status, the bookings report, cancelling seats (refund less the
 * trip's charge) and the ticket page. A trip on a date has the id "TRIPID-yyyyMMdd"; bookings and their passengers
 * are rows of the store's tables "busbookings" and "buspassengers".
 */
class BusMethods {

    private static final int CITY_PAGE = 4;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter ID_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter BOOKED = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a");

    /** A page of cities after the ANO cursor; past the last one a non-zero STCODE ends the paging. */
    static Map<String, Object> getCityList(Req r) {
        r.member();
        List<Map<String, String>> cities = r.store.table("buscities");
        int from = r.get("ANO").isBlank() ? 0 : Integer.parseInt(r.get("ANO").trim());
        if (from >= cities.size()) {
            throw new Fail(1, "City list is up to date");
        }
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + CITY_PAGE, cities.size()); i++) {
            page.add(Map.of("CID", cities.get(i).get("CID"), "CNM", cities.get(i).get("CNM"), "ANO", String.valueOf(i + 1)));
        }
        return resp(0, page);
    }

    static Map<String, Object> availableTrips(Req r) {
        r.member();
        LocalDate day = date(r.get("DATE"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : r.store.table("bustrips")) {
            if (t.get("FROM").equals(r.get("SOUID")) && t.get("TO").equals(r.get("DESID")) && runs(t, day)) {
                String id = t.get("TRIPID") + "-" + day.format(ID_DAY);
                int taken = taken(r.store, id, "").size();
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("AC", t.get("AC"));
                o.put("AT", t.get("AT"));
                o.put("AS", String.valueOf(seats(t).size() - taken));
                o.put("TRAVEL", t.get("TRAVEL"));
                o.put("IDREQ", Boolean.parseBoolean(t.get("IDREQ")));
                o.put("BR", city(r.store, t.get("FROM")) + " - " + city(r.store, t.get("TO")));
                o.put("BT", t.get("BT"));
                o.put("DT", t.get("DT"));
                o.put("DUR", t.get("DUR"));
                o.put("FARES", t.get("FARE"));
                o.put("TRIPID", id);
                o.put("NAC", String.valueOf(!Boolean.parseBoolean(t.get("AC"))));
                o.put("ROUTID", t.get("FROM") + "-" + t.get("TO"));
                o.put("SLP", Boolean.parseBoolean(t.get("SLP")));
                o.put("SET", Boolean.parseBoolean(t.get("SET")));
                o.put("UABL", String.valueOf(taken));
                list.add(o);
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, "No bus found on " + day.format(SHOWN));
        }
        return resp(0, list);
    }

    /** The seat chart: the whole grid row by row, a gap with an empty name, the taken seats not available. */
    static Map<String, Object> getCurrentTrip(Req r) {
        r.member();
        String id = r.get("TRIPID");
        Map<String, String> t = trip(r.store, id);
        Set<String> taken = taken(r.store, id, "");
        String[] rows = t.get("SEATS").split("/");
        int cols = 0;
        for (String row : rows) {
            cols = Math.max(cols, row.trim().split(" +").length);
        }
        int fare = Integer.parseInt(t.get("FARE"));
        List<Object> grid = new ArrayList<>();
        for (int k = 0; k < rows.length; k++) {
            String[] cells = rows[k].trim().split(" +");
            for (int i = 0; i < cols; i++) {
                String name = i < cells.length && !cells[i].equals("_") ? cells[i] : "";
                boolean free = !name.isEmpty() && !taken.contains(name);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("AV", free);
                o.put("BF", name.isEmpty() ? 0 : fare);
                o.put("COL", i);
                o.put("DB", false);
                o.put("FARE", name.isEmpty() ? 0 : fare);
                o.put("LS", false);
                o.put("LENGTH", 1);
                o.put("MS", false);
                o.put("MFA", 0);
                o.put("NM", name);
                o.put("OSCA", 0);
                o.put("OSCP", 0);
                o.put("RSD", false);
                o.put("ROW", k);
                o.put("STA", 0);
                o.put("STP", 0);
                o.put("WIDTH", 1);
                o.put("ZINDEX", 0);
                grid.add(o);
            }
        }
        Map<String, Object> o = resp(0, grid);
        o.put("MAXROW", rows.length - 1);
        o.put("MAXCOL", cols - 1);
        return o;
    }

    static Map<String, Object> boardingDetails(Req r) {
        r.member();
        String id = r.get("TRIPID");
        Map<String, String> t = trip(r.store, id);
        List<Object> boarding = new ArrayList<>();
        List<Object> dropping = new ArrayList<>();
        for (Map<String, String> p : r.store.table("buspoints")) {
            if (p.get("TRIPID").equals(t.get("TRIPID"))) {
                String x = p.get("TYPE");
                Map<String, Object> o = new LinkedHashMap<>();
                o.put(x + "ADD", p.get("ADDRESS"));
                o.put(x + "BPID", p.get("PID"));
                o.put(x + "BPNM", p.get("NAME"));
                o.put(x + "CN", p.get("CONTACT"));
                o.put(x + "LAN", p.get("LANDMARK"));
                o.put(x + "LOC", p.get("LOCATION"));
                o.put(x + "PRIME", "false");
                o.put(x + "TIME", p.get("TIME"));
                (x.equals("B") ? boarding : dropping).add(o);
            }
        }
        return resp(0, Map.of("BTD", boarding, "DTD", dropping));
    }

    /** Holds the seats for the passengers (again under the same BOOKID when the member sends it back), priced from the trip. */
    static Map<String, Object> blockTicket(Req r) {
        Store s = r.store;
        Member m = r.member();
        String id = r.get("TRIPID");
        Map<String, String> t = trip(s, id);
        Map<String, String> bp = point(s, t, "B", r.get("BPID"));
        Map<String, String> dp = point(s, t, "D", r.get("DPID"));
        List<Map<String, String>> psgl = objects(r.get("PSGL"));
        if (psgl.isEmpty() || psgl.size() > 6) {
            throw new Fail(1, "Select 1 to 6 seats");
        }
        Map<String, String> old = row(rows(s, "busbookings"), "BOOKID", r.get("BOOKID"));
        boolean again = old != null && old.get("MEMBERID").equals(m.memberId) && old.get("STATUS").equals("Blocked");
        String bookId = again ? old.get("BOOKID") : s.newId();
        Set<String> taken = taken(s, id, bookId);
        List<String> names = new ArrayList<>();
        for (Map<String, String> p : psgl) {
            String seat = p.getOrDefault("seatName", "");
            if (!seats(t).contains(seat) || taken.contains(seat) || names.contains(seat)) {
                throw new Fail(1, "Seat " + seat + " is not available");
            }
            if (p.getOrDefault("name", "").isBlank() || !p.getOrDefault("age", "").trim().matches("[0-9]{1,3}")) {
                throw new Fail(1, "Enter the name and age of the passenger on seat " + seat);
            }
            names.add(seat);
        }
        if (again) {
            rows(s, "busbookings").remove(old);
            rows(s, "buspassengers").removeIf(p -> p.get("BOOKID").equals(bookId));
        }
        BigDecimal fare = new BigDecimal(t.get("FARE"));
        Map<String, String> b = new LinkedHashMap<>();
        b.put("BOOKID", bookId);
        b.put("MEMBERID", m.memberId);
        b.put("TRIPID", id);
        b.put("STATUS", "Blocked");
        b.put("PNR", "");
        b.put("BD", "");
        b.put("FARE", money(fare));
        b.put("TOTAL", money(fare.multiply(BigDecimal.valueOf(psgl.size()))));
        b.put("BOARDING", bp.get("NAME") + ", " + objects(r.get("BPD")).stream().findFirst().map(o -> o.get("address")).orElse("") + " at " + bp.get("TIME"));
        b.put("DROPPING", dp.get("NAME") + " at " + dp.get("TIME"));
        rows(s, "busbookings").add(b);
        for (Map<String, String> p : psgl) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("BOOKID", bookId);
            row.put("NAME", p.get("name").trim());
            row.put("AGE", p.get("age").trim());
            row.put("GENDER", p.getOrDefault("gender", ""));
            row.put("EMAIL", p.getOrDefault("email", ""));
            row.put("SEAT", p.get("seatName"));
            row.put("STATUS", "Booked");
            rows(s, "buspassengers").add(row);
        }
        Map<String, Object> o = resp(0, "Seats " + String.join(",", names) + " held, fare Rs " + b.get("TOTAL"));
        o.put("BOOKID", Integer.parseInt(bookId));
        return o;
    }

    /** Books the held seats: debits the member the fare, gives the PNR and writes the ledger line. */
    static Map<String, Object> bookTicket(Req r) {
        Store s = r.store;
        Member m = r.member();
        Map<String, String> b = booking(r, m);
        if (!b.get("STATUS").equals("Blocked")) {
            throw new Fail(1, "Booking " + b.get("BOOKID") + " is already " + b.get("STATUS"));
        }
        BigDecimal total = new BigDecimal(b.get("TOTAL"));
        if (m.bal.compareTo(total) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        b.put("PNR", s.code(8));
        b.put("STATUS", "Booked");
        b.put("BD", LocalDateTime.now().format(BOOKED));
        s.post(m, "main", total.negate(), "Bus ticket " + route(s, b) + " PNR " + b.get("PNR"), b.get("BOOKID"));
        return resp(0, "Ticket booked. PNR " + b.get("PNR") + ", booking id " + b.get("BOOKID") + ", seats "
                + String.join(",", seatsOf(s, b)) + ", Rs " + b.get("TOTAL"));
    }

    static Map<String, Object> checkBookedTicket(Req r) {
        Map<String, String> b = booking(r, r.member());
        return resp(0, "Booking id " + b.get("BOOKID") + (b.get("PNR").isEmpty() ? "" : ", PNR " + b.get("PNR")) + ": " + b.get("STATUS")
                + ". " + route(r.store, b) + " on " + journey(b).format(SHOWN) + ", seats " + String.join(",", seatsOf(r.store, b))
                + ", Rs " + b.get("TOTAL") + ". Boarding " + b.get("BOARDING") + ", dropping " + b.get("DROPPING"));
    }

    /** The member's bookings made in the date range (FDT, TDT), or the one BOOKID, with their passengers. */
    static Map<String, Object> bookReport(Req r) {
        Store s = r.store;
        Member m = r.member();
        String bookId = r.get("BOOKID").trim();
        boolean one = !bookId.isEmpty() && !bookId.equals("0");
        LocalDate from = one ? null : date(r.get("FDT"));
        LocalDate to = one ? null : date(r.get("TDT"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : rows(s, "busbookings")) {
            if (!b.get("MEMBERID").equals(m.memberId) || b.get("STATUS").equals("Blocked")) {
                continue;
            }
            LocalDate day = LocalDate.parse(b.get("BD").substring(0, 10), SHOWN);
            if (one ? !b.get("BOOKID").equals(bookId) : day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            Map<String, String> t = trip(s, b.get("TRIPID"), false);
            List<Object> psgl = new ArrayList<>();
            for (Map<String, String> p : rows(s, "buspassengers")) {
                if (p.get("BOOKID").equals(b.get("BOOKID")) && !p.get("STATUS").equals("Cancelled")) {
                    psgl.add(Map.of("PNM", p.get("NAME"), "PEMAIL", p.get("EMAIL"), "PAGE", p.get("AGE"), "PGENDER", p.get("GENDER"),
                            "PSEATNO", p.get("SEAT")));
                }
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("BID", b.get("BOOKID"));
            o.put("PNR", b.get("PNR"));
            o.put("BD", b.get("BD"));
            o.put("JD", journey(b).format(SHOWN));
            o.put("FC", city(s, t.get("FROM")));
            o.put("TC", city(s, t.get("TO")));
            o.put("TF", b.get("TOTAL"));
            o.put("ST", b.get("STATUS"));
            o.put("PSGL", psgl);
            list.add(o);
        }
        if (list.isEmpty()) {
            throw new Fail(1, one ? "No booking " + bookId : "No bookings in these dates");
        }
        return resp(0, list);
    }

    /** What cancelling costs: the trip's charge, a percent of the fare; PC is that percent. */
    static Map<String, Object> getCancelationData(Req r) {
        Map<String, String> b = cancellable(r, r.member());
        String percent = trip(r.store, b.get("TRIPID"), false).get("CHARGE");
        BigDecimal fare = new BigDecimal(b.get("FARE"));
        BigDecimal charge = charge(fare, percent);
        Map<String, Object> o = resp(0, "Cancellation charge " + percent + "% of the fare: Rs " + money(charge) + " a seat, refund Rs "
                + money(fare.subtract(charge)) + " a seat");
        o.put("PC", percent);
        return o;
    }

    /** Cancels the seats in SEATL: refunds the fare less the charge to the member and frees the seats. */
    static Map<String, Object> ticketCancelation(Req r) {
        Store s = r.store;
        Member m = r.member();
        Map<String, String> b = cancellable(r, m);
        List<Map<String, String>> seats = objects(r.get("SEATL"));
        if (seats.isEmpty()) {
            throw new Fail(1, "Select the seats to cancel");
        }
        List<Map<String, String>> cancel = new ArrayList<>();
        for (Map<String, String> seat : seats) {
            Map<String, String> p = rows(s, "buspassengers").stream().filter(x -> x.get("BOOKID").equals(b.get("BOOKID"))
                    && x.get("SEAT").equals(seat.get("seatno")) && !x.get("STATUS").equals("Cancelled")).findFirst()
                    .orElseThrow(() -> new Fail(1, "Seat " + seat.get("seatno") + " is not booked on " + b.get("BOOKID")));
            cancel.add(p);
        }
        BigDecimal fare = new BigDecimal(b.get("FARE")).multiply(BigDecimal.valueOf(cancel.size()));
        BigDecimal charge = charge(fare, trip(s, b.get("TRIPID"), false).get("CHARGE"));
        BigDecimal refund = fare.subtract(charge);
        cancel.forEach(p -> p.put("STATUS", "Cancelled"));
        if (seatsOf(s, b).isEmpty()) {
            b.put("STATUS", "Cancelled");
        }
        s.post(m, "main", refund, "Bus ticket refund PNR " + b.get("PNR"), b.get("BOOKID"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("CC", money(charge));
        o.put("RA", money(refund));
        o.put("TIN", b.get("PNR"));
        o.put("MSG", cancel.size() + " seat(s) cancelled, Rs " + money(refund) + " refunded");
        return resp(0, o);
    }

    /** The ticket page (Web/PSBusBook.aspx?Call=BSTI&BID=…): "Success" and the ticket's lines, or why not. */
    static String ticket(Store s, String query) {
        synchronized (s) {
            Matcher id = Pattern.compile("BID=([^&]*)").matcher(query == null ? "" : query);
            Map<String, String> b = row(rows(s, "busbookings"), "BOOKID", id.find() ? id.group(1) : "");
            if (b == null || b.get("STATUS").equals("Blocked")) {
                return "No such ticket";
            }
            return "Success\nBus ticket PNR " + b.get("PNR") + ", booking id " + b.get("BOOKID") + " (" + b.get("STATUS") + ")\n"
                    + route(s, b) + " on " + journey(b).format(SHOWN) + "\nSeats " + String.join(",", seatsOf(s, b))
                    + "\nBoarding " + b.get("BOARDING") + "\nDropping " + b.get("DROPPING") + "\nFare Rs " + b.get("TOTAL") + "\n";
        }
    }

    private static Map<String, String> cancellable(Req r, Member m) {
        Map<String, String> b = booking(r, m);
        if (!b.get("STATUS").equals("Booked")) {
            throw new Fail(1, "Booking " + b.get("BOOKID") + " is " + b.get("STATUS") + ", it can't be cancelled");
        }
        if (journey(b).isBefore(LocalDate.now())) {
            throw new Fail(1, "The journey of booking " + b.get("BOOKID") + " is over");
        }
        return b;
    }

    private static BigDecimal charge(BigDecimal fare, String percent) {
        return fare.multiply(new BigDecimal(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** The member's own booking that BOOKID names. */
    private static Map<String, String> booking(Req r, Member m) {
        Map<String, String> b = row(rows(r.store, "busbookings"), "BOOKID", r.get("BOOKID").trim());
        if (b == null || !b.get("MEMBERID").equals(m.memberId)) {
            throw new Fail(1, "No booking " + r.get("BOOKID"));
        }
        return b;
    }

    /** A store table that the methods add rows to. */
    private static List<Map<String, String>> rows(Store s, String name) {
        return s.tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The seed trip of a trip-on-a-date id, running on that date. */
    private static Map<String, String> trip(Store s, String id) {
        return trip(s, id, true);
    }

    private static Map<String, String> trip(Store s, String id, boolean running) {
        int at = id.lastIndexOf('-');
        Map<String, String> t = at < 0 ? null : row(s.table("bustrips"), "TRIPID", id.substring(0, at));
        try {
            if (t != null && (!running || runs(t, LocalDate.parse(id.substring(at + 1), ID_DAY)))) {
                return t;
            }
        } catch (DateTimeParseException e) {
            // no such date: no such trip
        }
        throw new Fail(1, "No trip " + id);
    }

    /** Whether the trip runs on the day: DAYS is the range of days from today (a-b). */
    private static boolean runs(Map<String, String> t, LocalDate day) {
        String[] ends = t.get("DAYS").split("-");
        long in = ChronoUnit.DAYS.between(LocalDate.now(), day);
        return in >= Long.parseLong(ends[0]) && in <= Long.parseLong(ends[ends.length - 1]);
    }

    private static LocalDate journey(Map<String, String> b) {
        return LocalDate.parse(b.get("TRIPID").substring(b.get("TRIPID").lastIndexOf('-') + 1), ID_DAY);
    }

    private static Map<String, String> point(Store s, Map<String, String> t, String type, String id) {
        for (Map<String, String> p : s.table("buspoints")) {
            if (p.get("TRIPID").equals(t.get("TRIPID")) && p.get("TYPE").equals(type) && p.get("PID").equals(id)) {
                return p;
            }
        }
        throw new Fail(1, "Select a valid " + (type.equals("B") ? "boarding" : "dropping") + " point");
    }

    /** The seat names of the trip's chart. */
    private static List<String> seats(Map<String, String> t) {
        List<String> names = new ArrayList<>(List.of(t.get("SEATS").replace('/', ' ').trim().split(" +")));
        names.removeIf("_"::equals);
        return names;
    }

    /** The seats on the trip held or booked by bookings other than the one named. */
    private static Set<String> taken(Store s, String tripOnDay, String exceptBookId) {
        Set<String> taken = new HashSet<>();
        for (Map<String, String> b : rows(s, "busbookings")) {
            if (b.get("TRIPID").equals(tripOnDay) && !b.get("BOOKID").equals(exceptBookId)) {
                taken.addAll(seatsOf(s, b));
            }
        }
        return taken;
    }

    /** The booking's seats not cancelled. */
    private static List<String> seatsOf(Store s, Map<String, String> b) {
        List<String> seats = new ArrayList<>();
        for (Map<String, String> p : rows(s, "buspassengers")) {
            if (p.get("BOOKID").equals(b.get("BOOKID")) && !p.get("STATUS").equals("Cancelled")) {
                seats.add(p.get("SEAT"));
            }
        }
        return seats;
    }

    private static String city(Store s, String id) {
        Map<String, String> c = row(s.table("buscities"), "CID", id);
        return c == null ? id : c.get("CNM");
    }

    private static String route(Store s, Map<String, String> b) {
        Map<String, String> t = trip(s, b.get("TRIPID"), false);
        return city(s, t.get("FROM")) + " to " + city(s, t.get("TO"));
    }

    /** A date as the screens send it: d/M/yyyy or dd/MM/yyyy, a trailing space allowed. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw new Fail(1, "Invalid date " + text);
        }
    }

    /** The flat JSON objects in the text (one object or an array of them), each as key -> value text. */
    private static List<Map<String, String>> objects(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        Matcher o = Pattern.compile("\\{([^{}]*)\\}").matcher(json);
        while (o.find()) {
            Map<String, String> m = new LinkedHashMap<>();
            Matcher f = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,]*))").matcher(o.group(1));
            while (f.find()) {
                m.put(f.group(1), f.group(2) != null ? f.group(2).replaceAll("\\\\(.)", "$1") : f.group(3).trim());
            }
            list.add(m);
        }
        return list;
    }
}
