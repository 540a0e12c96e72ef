package cn.elnero.vmall1000000.activity;

/**
 * The user's voucher recharge orders, paged like the deductions.
 */
public class AttendRecordActivity3 extends AttendRecordActivity2 {
    @Override
    protected String title() {
        return "充值记录";
    }

    @Override
    protected String url() {
        return "http://shop-api.example/app.php/DhCouponsOrder/getOrderList";
    }
}
