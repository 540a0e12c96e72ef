/*
 * Builds the home screen: initView inflates the layout and puts the score mall fragment into the
 * content container, initListener binds the four entry texts to this activity, and onClick routes
 * each tap to its screen. The fuel and recharge entries go through the base screen's login check,
 * which opens the login screen instead when no token is stored. Search and invite open directly.
 */
package cn.elnero.vmall1000000;

import android.view.View;

import cn.elnero.vmall1000000.activity.ChongZhiActivity;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.my.MyShareUrlActivity;
import cn.elnero.vmall1000000.my.PointRechargeActivity;
import cn.elnero.vmall1000000.scoremall.ScoreShopMallFragmentFirst;
import cn.elnero.vmall1000000.scoremall.ScoreVipGoodsActivity2;

/**
 * The home: hosts the score mall, with one entry each for fuel money, voucher recharge, search and invite.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        // After a configuration change the fragment manager restores the earlier fragment itself,
        // and adding a new one unconditionally would stack a second mall on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ScoreShopMallFragmentFirst()).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        for (int id : new int[]{R.id.txt_fuel, R.id.txt_recharge, R.id.txt_search, R.id.txt_invite}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_fuel:
                openActivityLoggedIn(ChongZhiActivity.class, null);
                break;
            case R.id.txt_recharge:
                openActivityLoggedIn(PointRechargeActivity.class, null);
                break;
            case R.id.txt_search:
                openActivity(ScoreVipGoodsActivity2.class);
                break;
            case R.id.txt_invite:
                openActivity(MyShareUrlActivity.class);
                break;
        }
    }
}
