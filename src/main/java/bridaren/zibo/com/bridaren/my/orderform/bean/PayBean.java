/*
 * Wraps one payment-method label as a picker option; getPickerViewText returns the same title, so
 * the picker shows exactly the string passed to the constructor.
 */
package bridaren.zibo.com.bridaren.my.orderform.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**支付方式选项**/
public class PayBean implements IPickerViewData {

    private String title;

    public PayBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }
}
