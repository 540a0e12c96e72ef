/*
 * Lists the user's addresses from the shop server and, in picking mode, returns the tapped one to
 * the caller. initView builds the title bar, an empty string adapter and the tap handler. initData
 * posts the request, and a successful reply refills the addresses list and the adapter in the same
 * order, so a row's position indexes the matching AddressBean.
 */
package cn.elnero.vmall1000000.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;
import cn.elnero.vmall1000000.mallbean.AddressBean;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses. Opened with extra type "2", a tap returns the chosen one as extra "address".
 */
public class AddressActivity extends BaseActivity {
    private final List<AddressBean> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address);
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.lv_address);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside type "2" a tap does nothing; AddressBean is Serializable, which lets it
                // travel as an Intent extra.
                if ("2".equals(getIntent().getStringExtra("type"))) {
                    setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        HttpClient.post("http://shop.example/app.php?c=ConsigneeAddress&a=getAddressList", new RequestParams(), new JsonCallback<AddressBean>(new TypeToken<Response<AddressBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<AddressBean> response) {
                // A reply marked as failed shows its message and leaves the current rows as they
                // were.
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                    return;
                }
                addresses.clear();
                // The entries come from the list field of the data bean, since AddressBean serves
                // both as the reply wrapper and as each entry.
                addresses.addAll(response.getData().list);
                adapter.clear();
                for (AddressBean address : addresses) {
                    // Each row has two lines: the name and phone, then province, city, county and
                    // street joined with no separator.
                    adapter.add(address.consignee + " " + address.contact_number + "\n" + address.province
                            + address.city + address.county + address.detail_address);
                }
            }
        });
    }
}
