/*
 * Gson target for a goods entry; list holds the entries when a reply wraps several goods.
 */
package cn.elnero.vmall1000000.mallbean;

import java.util.List;

public class ShopMallGoodsBean {
    public List<ShopMallGoodsBean> list;
    public String goods_id;
    public String goods_name;
    public String img;
    public String price;
    public String old_price;
    public String xianjin;
    public String postage;
}
