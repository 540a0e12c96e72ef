/*
 * One payment option: a label, an int type and a checked flag that the pay type list mirrors in
 * its radio button.
 */
package cn.elnero.vmall1000000.bean;

public class PayBean {
    public String title;
    public int type;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
