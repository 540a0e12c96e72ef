/*
 * Gson target for both the address-list reply, through list, and each address in it; Serializable
 * so it can be an Intent extra.
 */
package cn.elnero.vmall1000000.mallbean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {
    public List<AddressBean> list;
    public String id;
    public String consignee;
    public String contact_number;
    public String province;
    public String city;
    public String county;
    public String detail_address;
    public String is_default;
}
