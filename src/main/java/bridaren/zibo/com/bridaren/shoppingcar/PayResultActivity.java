/*
 * Shows whether a payment succeeded, based on the boolean result extra, and links on to the
 * matching order or back to the mall. A missing result extra defaults to false, so the failure
 * text and icon appear. The orderID extra is kept and forwarded only when the user opens the
 * order. Both the home and check-order actions finish this screen after starting the next one, so
 * it does not stay in the back stack.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.shoppingmall.ShoppingMallActivity;
import bridaren.zibo.com.bridaren.my.orderform.OrderListDetailsActivity;

public class PayResultActivity extends AppCompatActivity {

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.left_image)
    ImageView leftImage;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    @BindView(R.id.center_icon)
    ImageView centerIcon;

    @BindView(R.id.check_order)
    TextView checkOrder;

    @BindView(R.id.return_home)
    TextView returnHome;

    @BindView(R.id.hint_text)
    TextView hintText;

    /**
     * Read from the incoming orderID extra and sent on under the key order_id; the incoming and
     * outgoing key names differ.
     */
    String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);

        leftImage.setOnClickListener(onClickListener);
        returnHome.setOnClickListener(onClickListener);
        checkOrder.setOnClickListener(onClickListener);

        titleText.setText("支付结果");

        Intent intent = getIntent();

        // Only this flag chooses between the success and failure hint text and icon.
        boolean result = intent.getBooleanExtra("result", false);

        orderID = intent.getStringExtra("orderID");

        if (result) {
            hintText.setText("支付成功");
            centerIcon.setImageResource(R.drawable.duihao_02);
        } else {
            hintText.setText("支付失败");
            centerIcon.setImageResource(R.drawable.shibai);
        }


    }

    /**
     * One listener serves the back image and both action texts, told apart by view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.return_home:
                    Intent intent = new Intent(PayResultActivity.this, ShoppingMallActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.check_order:
                    Intent intent2 = new Intent(PayResultActivity.this, OrderListDetailsActivity.class);
                    intent2.putExtra("order_id", orderID);
                    startActivity(intent2);
                    finish();
                    break;

            }
        }
    };
}
