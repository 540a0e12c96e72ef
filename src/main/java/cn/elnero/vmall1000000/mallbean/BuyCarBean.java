/*
 * One cart line: the fields of a ShopMallGoodsBean copied at construction, plus a quantity,
 * Serializable so a list of them fits in a Bundle. num is the only field with a setter, and
 * BuyGoodsAdapter uses it to track the quantity.
 */
package cn.elnero.vmall1000000.mallbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyCarBean implements Serializable {
    private String goods_id;
    private String goods_name;
    private String img;
    private String price;
    private String old_price;
    public String xianjin;
    private String postage;
    private int num;
    /**
     * Starts empty, and getSelectbeans returns this list itself, so callers change it directly.
     */
    private List<Selectbean> selectbeans = new ArrayList<>();

    public BuyCarBean(ShopMallGoodsBean goods, int num) {
        goods_id = goods.goods_id;
        goods_name = goods.goods_name;
        img = goods.img;
        price = goods.price;
        old_price = goods.old_price;
        xianjin = goods.xianjin;
        postage = goods.postage;
        this.num = num;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPostage() {
        return postage;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Selectbean> getSelectbeans() {
        return selectbeans;
    }
}
