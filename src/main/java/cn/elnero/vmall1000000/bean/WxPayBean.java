/*
 * Holds the fields of a payment request as strings: app id, nonce, package, partner id, prepay id,
 * timestamp and sign. Each field is filled through its setter and read back through a getter,
 * except appId, which has only a setter.
 */
package cn.elnero.vmall1000000.bean;

public class WxPayBean {
    private String appId;
    private String nonceStr;
    /**
     * package is a Java keyword, so it cannot be used as this field's name.
     */
    private String package1;
    private String partnerid;
    private String prepayid;
    private String timeStamp;
    /**
     * The sign is stored as given; nothing in this class computes it.
     */
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
