/*
 * Searches housing by name: an empty box lists saved search history from UserDao, and typing
 * fetches server suggestions on each text change. names and addresses are parallel lists behind
 * the adapter; showHistory and showLenovo always replace them together, and isHistory records
 * which set is shown. Choosing an entry or pressing search saves the name to history. It then
 * either opens the Usrent list, when the screen was started from home, or sends the name back to
 * the caller, and closes. Suggestion replies go from postCallBack through the main-thread handler
 * before they replace the list.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.constant.Constant;
import com.vallafen.y7w.db.UserDao;
import com.vallafen.y7w.entity.LenovoSearch;
import com.vallafen.y7w.entity.SearchInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索房源：输入时显示联想词，输入框为空时显示搜索历史
 */
public class SearchHous extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    private static final int LENOVO = 1;

    EditText search_edit;
    TextView search_btn;
    TextView search_cancel;
    TextView search_history_title;
    TextView search_clear;
    ListView search_listview;

    UserDao userDao;
    HttpUtil httpUtil;
    /**
     * True when the starting intent carries an "intentZufangSeach" string extra of any value;
     * search uses it to choose between opening Usrent and returning a result.
     */
    boolean isFromHome; // 是否从首页进来
    /**
     * Long-press deletion works only while this is true, since suggestion rows are not stored
     * history.
     */
    boolean isHistory; // 列表当前显示的是否是历史
    /**
     * Always the same length as addresses, because both fill methods add to them one-to-one; row
     * clicks and the adapter index both lists by the same position.
     */
    List<String> names = new ArrayList<String>();
    List<String> addresses = new ArrayList<String>();
    SearchAdapter searchAdapter;

    /**
     * Runs on the main thread; suggestion lists arrive as message 1 from postCallBack, and network
     * failures as message 10.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 输入框已清空时不再显示联想词
                    if (search_edit.getText().toString().trim().length() > 0) {
                        showLenovo((List<SearchInfo>) msg.obj);
                    }
                    break;
                case 10:
                    Toast.makeText(SearchHous.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromHome = getIntent().getStringExtra("intentZufangSeach") != null;
        setContentView(R.layout.activity_search_hous);
        YqwApp.addActivity(this);
        userDao = new UserDao(this);
        httpUtil = HttpUtil.getInstance();
        initView();
        // Starts with history, since the box is empty when the screen opens.
        showHistory();
    }

    private void initView() {
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_history_title = (TextView) findViewById(R.id.search_history_title);
        search_clear = (TextView) findViewById(R.id.search_clear);
        search_listview = (ListView) findViewById(R.id.search_listview);
        searchAdapter = new SearchAdapter();
        search_listview.setAdapter(searchAdapter);

        search_btn.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        search_clear.setOnClickListener(this);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so typing only spaces shows history again and sends no
                // request.
                String keyword = s.toString().trim();
                if (keyword.length() == 0) {
                    showHistory();
                } else {
                    // Each change starts its own request thread, and whichever reply reaches the
                    // handler last decides the list shown.
                    LoadLenovoData(keyword);
                }
            }
        });
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works the same for history and suggestions; history rows carry an empty address,
                // and search stores that as is.
                search(names.get(position), addresses.get(position));
            }
        });
        // 长按删除一条历史
        search_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isHistory) {
                    // Returning false leaves long presses on suggestion rows unhandled.
                    return false;
                }
                // Deletes by the shown name, then rereads the whole history so names and addresses
                // stay aligned.
                userDao.deleteByKeyWord(names.get(position));
                showHistory();
                Toast.makeText(SearchHous.this, "已删除", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                String keyword = search_edit.getText().toString().trim();
                if (keyword.length() == 0) {
                    Toast.makeText(SearchHous.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A typed keyword is searched with an empty address.
                    search(keyword, "");
                }
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_clear:
                // Removes every history row; showHistory then hides the clear button because the
                // list is empty.
                userDao.deleteAll();
                showHistory();
                break;
        }
    }

    /**
     * 联想词UQ009接口
     */
    private void LoadLenovoData(String keyword) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The trimmed keyword from afterTextChanged is the only request parameter.
        hashMap.put("keyword", keyword);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result comes back through postCallBack with the LENOVO flag.
                    httpUtil.getJsonFromByPost(Constant.LenovoUrl, hashMap, SearchHous.this, LENOVO);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) {
        if (flag == LENOVO) {
            LenovoSearch lenovoSearch = JsonUtil.parse(jsonStr, LenovoSearch.class);
            List<SearchInfo> searchInfos = lenovoSearch.getInfo();
            // A reply without info becomes an empty list, so the list is cleared instead of
            // keeping the previous rows.
            if (searchInfos == null) {
                searchInfos = new ArrayList<SearchInfo>();
            }
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = searchInfos;
            handler.sendMessage(message);
        }
    }

    private void showHistory() {
        isHistory = true;
        // History comes from UserDao in its query order. History entries have no address, so each
        // gets "" to keep the two lists the same length.
        names = userDao.queryUserList();
        addresses = new ArrayList<String>();
        for (int i = 0; i < names.size(); i++) {
            addresses.add("");
        }
        search_history_title.setVisibility(View.VISIBLE);
        // The title stays visible even with no history; only the clear button depends on there
        // being entries.
        search_clear.setVisibility(names.size() > 0 ? View.VISIBLE : View.GONE);
        searchAdapter.notifyDataSetChanged();
    }

    private void showLenovo(List<SearchInfo> searchInfos) {
        // Also hides the history title and clear button, since suggestions can't be cleared or
        // deleted.
        isHistory = false;
        names = new ArrayList<String>();
        addresses = new ArrayList<String>();
        for (SearchInfo searchInfo : searchInfos) {
            names.add(searchInfo.getHousingName());
            addresses.add(searchInfo.getAddress());
        }
        search_history_title.setVisibility(View.GONE);
        search_clear.setVisibility(View.GONE);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 保存到历史，从首页来的打开房源列表，否则把房源名返回
     */
    private void search(String housingName, String address) {
        // The name is saved to history before leaving, whether it came from history, a suggestion
        // or typed text; a null address is stored as "".
        userDao.addHous(housingName, address == null ? "" : address);
        if (isFromHome) {
            // Usrent receives only the name; the address is not passed on.
            Intent intent = new Intent(SearchHous.this, Usrent.class);
            intent.putExtra("housingName", housingName);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("housingName", housingName);
            // Usrent只接受 >= 0 的结果码
            setResult(1, data);
        }
        // Both branches close the search screen.
        finish();
    }

    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the current names field each time, so replacing the list and calling
            // notifyDataSetChanged is enough to redraw it.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchHous.this).inflate(R.layout.item_search_hous, parent, false);
            }
            TextView search_item_name = (TextView) convertView.findViewById(R.id.search_item_name);
            TextView search_item_address = (TextView) convertView.findViewById(R.id.search_item_address);
            search_item_name.setText(names.get(position));
            String address = addresses.get(position);
            search_item_address.setText(address);
            // The address line is hidden when it is null or empty, which is always the case for
            // history rows.
            search_item_address.setVisibility(address == null || address.length() == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
