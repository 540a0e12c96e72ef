/*
 * Reuses the shared info layout to show the success text with the order_num and money extras. Its
 * button only closes the screen, and initData loads nothing.
 */
package cn.elnero.vmall1000000.scoremall;

import android.view.View;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;

/**
 * Tells that the exchange succeeded, with the money and order number it was given.
 */
public class ScorePayResultActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.tv_title)).setText("兑换结果");
        ((TextView) findViewById(R.id.txt_info)).setText("兑换成功\n订单号：" + getIntent().getStringExtra("order_num")
                + "\n金额：" + getIntent().getStringExtra("money"));
        ((TextView) findViewById(R.id.btn_ok)).setText("返回");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
