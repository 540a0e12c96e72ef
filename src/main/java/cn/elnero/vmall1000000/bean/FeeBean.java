/*
 * Fee options as parsed, each with id, title, money and voucher strings. checked has no public
 * field and is changed only through setChecked; the coupon list reads it to highlight the chosen
 * option.
 */
package cn.elnero.vmall1000000.bean;

import java.util.List;

public class FeeBean {
    public List<FeesBean> list;

    public static class FeesBean {
        public String id;
        public String title;
        public String money;
        public String voucher;
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
