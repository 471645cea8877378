package com.norvalia.BeansLib;

/**
 * One bus city: its id, its name and ANO, the server's paging cursor for the city list.
 */
public class BusCityGeSe {
    private String cityid = "";
    private String cityname = "";
    private String ano = "";

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }
}
