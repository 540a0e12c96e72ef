package cn.elnero.vmall1000000.my;

/**
 * The recharge screen opened from the fuel-money page: PointRechargeActivity's flow under its own title.
 */
public class JiayouRechargeActivity extends PointRechargeActivity {
    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("加油金充值");
    }
}
