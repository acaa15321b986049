/*
 * Puts a StoreFragment into the R.id.frament container and hands it the caller's "vaule" extra
 * under the key "value", along with a fixed "title" string.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.os.Bundle;

import butterknife.ButterKnife;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.store.StoreFragment;
import bridaren.zibo.com.bridaren.utils.FragmentUtils;

public class SearchMerchantActivity extends BaseActivity {
    public int SearchResult = 100007;
    StoreFragment storeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant);
        ButterKnife.bind(this);
        String value = getIntent().getStringExtra("vaule");
        Bundle bundle=new Bundle();
        bundle.putString("title", "为了bundle检测不为空");
        bundle.putString("value",value);
        // The bundle always holds title, even when value is null; the fragment that is placed is
        // kept in storeFragment.
        storeFragment =(StoreFragment) FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.frament, StoreFragment.class,bundle, false);
    }
}
