/*
 * Shows the shopping cart screen by loading the activity layout and placing the cart fragment into
 * its container, with a non-empty argument bundle.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.shoppingcar.ShoppingCarFragment;
import bridaren.zibo.com.bridaren.utils.FragmentUtils;

/**
 * 购物车
 */
public class ShoppingCarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because it holds the container that the fragment is put
        // into.
        setContentView(R.layout.activity_shopping_car);
        Bundle  bundle=new Bundle();
        // A title entry is added only so that the bundle passed on is not empty.
        bundle.putString("title","为了bundle检测不为空");
        //使用fragmentutil工具类 切换到购物车fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(),R.id.frament, ShoppingCarFragment.class,bundle,false);
    }
}
