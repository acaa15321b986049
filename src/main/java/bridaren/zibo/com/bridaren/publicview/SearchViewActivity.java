/*
 * Screen for entering a search term, showing up to ten earlier terms from one of two histories,
 * chosen by the "search_type" extra. History is read as a JSON array string from
 * SharedPreferencesUtils into valueList, which backs the list adapter. A new search puts the term
 * at the front, writes the whole list back as JSON and returns the term to the caller under
 * "result" with result code 100. Tapping a past term returns it the same way, the cancel text
 * returns an empty result, and the footer text erases the stored history.
 */
package bridaren.zibo.com.bridaren.publicview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;

/*
* 搜索按钮试图
* 内容支持显示历史什么记录
*
* */
public class SearchViewActivity extends AppCompatActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.hint_text)
    EditText hintText;
    @BindView(R.id.sreach_layout)
    LinearLayout sreachLayout;
    @BindView(R.id.cancle_text)
    TextView cancleText;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.listView)
    ListView listView;
    //清楚历史的控件
    TextView clean_text;

    /**
     * Backs arrayAdapter directly; each change to it is followed by notifyDataSetChanged.
     */
    ArrayList<String> valueList;

    String searchType;

    ArrayAdapter arrayAdapter;

    /**
     * Result code passed to setResult on every path that returns a term, including the empty one
     * from cancel.
     */
    public static int SearchViewActivityResultCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        ButterKnife.bind(this);


        leftImage.setOnClickListener(viewClick);

        // Inflated with no parent so it can be added as the list footer below the history rows.
        View view = LayoutInflater.from(this).inflate(R.layout.only_textview, null, false);
        clean_text = (TextView) view.findViewById(R.id.clean_text);
        clean_text.setText("清除记录");
        clean_text.setOnClickListener(viewClick);
        listView.addFooterView(view);

        searchType = getIntent().getStringExtra("search_type");

        cancleText.setOnClickListener(viewClick);
        // Only the exact value "shangjia" picks that history; any other value, including a missing
        // extra, picks the other one.
        if("shangjia".equals(searchType)){
            valueList = parseJson(SharedPreferencesUtils.getInstance().getShangJiaHistory(this));
        }else {
            valueList = parseJson(SharedPreferencesUtils.getInstance().getShangPinHistory(this));
        }

        arrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,valueList);
        listView.setAdapter(arrayAdapter);

        hintText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(!TextUtils.isEmpty(hintText.getText().toString())){
                        // Caps the history at ten: with ten stored terms, adding makes eleven and
                        // the oldest one at the end is dropped, leaving ten.
                        if(valueList.size() >= 10){
                            valueList.add(0,hintText.getText().toString());
                            arrayAdapter.notifyDataSetChanged();

                            valueList.remove(valueList.size() - 1);
                        } else {
                            valueList.add(0,hintText.getText().toString());
                            arrayAdapter.notifyDataSetChanged();
                        }

                        // Gson writes the list as a JSON array of strings, the form parseJson
                        // reads back on the next visit.
                        Gson gson = new Gson();
                        String jsonTemp = gson.toJson(valueList);
                        if("shangjia".equals(searchType)){
                            SharedPreferencesUtils.getInstance().saveShangJiaHistory(SearchViewActivity.this,jsonTemp);
                        }else {
                            SharedPreferencesUtils.getInstance().saveShangPinHistory(SearchViewActivity.this,jsonTemp);
                        }

                        Intent intent = new Intent();
                        intent.putExtra("result",hintText.getText().toString());
                        SearchViewActivity.this.setResult(SearchViewActivityResultCode, intent);
                        finish();

                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Returns the tapped past term as the search result without changing the stored
                // history.
                intent.putExtra("result",valueList.get(i));
                SearchViewActivity.this.setResult(SearchViewActivityResultCode, intent);
                finish();
            }
        });

    }


    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case  R.id.left_image:
                    // The back image finishes without setting a result, unlike the cancel text.
                    finish();
                    break;
                case R.id.cancle_text:

                    Intent intent = new Intent();
                    intent.putExtra("result","");
                    setResult(SearchViewActivityResultCode, intent);
                    finish();
                    break;
                case R.id.clean_text:
                    valueList.clear();
                    arrayAdapter.notifyDataSetChanged();

                    if("shangjia".equals(searchType)){
                        // parseJson treats an empty string as no history, so the next visit starts
                        // with an empty list.
                        SharedPreferencesUtils.getInstance().saveShangJiaHistory(SearchViewActivity.this,"");
                    }else {
                        SharedPreferencesUtils.getInstance().saveShangPinHistory(SearchViewActivity.this,"");
                    }

                    break;
            }

        }
    };


    /**
     * Turns a stored JSON array string into a list of its elements' string forms. An empty or null
     * string gives an empty list, and malformed JSON is logged and yields the list as filled so
     * far.
     */
    public ArrayList<String> parseJson(String jsonStr){
        ArrayList<String> valueList = new ArrayList<>();
        if(TextUtils.isEmpty(jsonStr)){

        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for(int i = 0; i < jsonArray.length(); i ++){
                    valueList.add(jsonArray.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return valueList;
    }
}
