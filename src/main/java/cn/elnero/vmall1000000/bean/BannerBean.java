/*
 * Holds either one banner or a wrapper around banners. The same class carries a list of nested
 * banners as well as each banner's image, type and type_value, and all of them are read-only once
 * parsed.
 */
package cn.elnero.vmall1000000.bean;

import java.util.List;

public class BannerBean {
    private List<BannerBean> list;
    private String img;
    private String type;
    private String type_value;

    public List<BannerBean> getList() {
        return list;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getType_value() {
        return type_value;
    }
}
