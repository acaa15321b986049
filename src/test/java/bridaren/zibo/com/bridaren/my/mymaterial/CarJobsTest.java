/*
 * Drives the car list reached from the personal-data screen: viewing it, moving the default car,
 * deleting, adding a car through the brand and model pickers, and editing. Each test first makes a
 * user, seeding two cars where the list should start with rows. open() then walks from
 * PersonalDataActivity to UserCarListActivity, so the list's result is read the way the
 * personal-data screen receives it. The three fields are set only by open(), so result() and every
 * list check depend on open() having run first.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.MyAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarJobsTest extends MyAreaTest {

    /**
     * Kept so returnTo can hand the car list's result back to it, and so its car-info line can be
     * read after the list closes.
     */
    private PersonalDataActivity personal;
    private UserCarListActivity screen;
    private RecyclerView list;

    /** The car list opened from the personal data, once it shows the given number of rows. */
    private void open(int rows) throws Exception {
        personal = start(PersonalDataActivity.class, new Intent().putExtra("UserInfo", userInfo()));
        click(personal, R.id.car_info);
        screen = next(personal, UserCarListActivity.class);
        list = screen.findViewById(R.id.recycler_view);
        // Rows come from an asynchronous load, so the expected count is awaited rather than read
        // at once. Callers pass 2 for a user seeded with cars and 0 for a fresh one.
        idleUntil(() -> list.getChildCount() == rows);
    }

    /** The default car handed back to the personal-data screen. */
    private String result() {
        // Fails unless the list has set its own result code. The default car's name travels under
        // the "result" extra. An empty string means no default is left, as happens after the
        // default car is deleted.
        assertEquals(UserCarListActivity.UserCarListActivityResult, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("result");
    }

    @Test
    public void listSetDefaultAndDelete() throws Exception {
        newUser("cars");
        // The user is seeded with two cars. The first two assertions fix which of them starts as
        // the default, by the label each row's default control shows.
        open(2);
        assertEquals("默认车辆", radio(list, "大众 朗逸"));
        assertEquals("设为默认车辆", radio(list, "丰田 卡罗拉"));
        assertEquals("鲁 CA8888", ((android.widget.TextView) row(list, "丰田 卡罗拉").findViewById(R.id.chepai)).getText().toString());
        // Opening the list already sets a result carrying the current default, before anything is
        // changed.
        assertEquals("大众 朗逸", result());

        // Clicking the other row's control moves the default. The old default's label must flip
        // back to the set-as-default prompt, and the result must follow the new default.
        row(list, "丰田 卡罗拉").findViewById(R.id.default_radio).performClick();
        idleUntil(() -> "默认车辆".equals(radio(list, "丰田 卡罗拉")));
        assertEquals("设为默认车辆", radio(list, "大众 朗逸"));
        assertEquals("丰田 卡罗拉", result());

        // Deleting asks for confirmation in a dialog, so the click is idled before confirm()
        // accepts it. Removing the default leaves the remaining car not default and the result
        // empty, which the personal-data screen then shows as an empty car-info line.
        row(list, "丰田 卡罗拉").findViewById(R.id.delete_).performClick();
        idle();
        confirm();
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("设为默认车辆", radio(list, "大众 朗逸"));
        assertEquals("", result());
        returnTo(personal, screen);
        assertEquals("", text(personal, R.id.text_car_info));
    }

    @Test
    public void addCarWithBrandAndModel() throws Exception {
        // A fresh user has no cars, so the list opens with zero rows, and the first car added
        // becomes the default by itself.
        Map<String, Object> user = newUser();
        open(0);
        click(screen, R.id.add_car);
        ModifyCarInfo form = next(screen, ModifyCarInfo.class);
        // The plate is checked before the car type. The five-character c1234 is refused as
        // invalid. The six-character c12345 passes, and the form then asks for a car type instead.
        type(form, R.id.carNumber, "c1234");
        click(form, R.id.right_text);
        toast("车牌号不合法");
        type(form, R.id.carNumber, "c12345");
        click(form, R.id.right_text);
        toast("请选择您的车型");

        // The brand picker loads three brands. Choosing one fills a second list with that brand's
        // models, two for the brand picked here. Picking a model finishes the picker and hands
        // back brand and model joined by a space.
        click(form, R.id.chooseCarType);
        CarBrandList brands = next(form, CarBrandList.class);
        RecyclerView brandList = brands.findViewById(R.id.recyclerView);
        idleUntil(() -> brandList.getChildCount() == 3);
        row(brandList, "丰田").performClick();
        RecyclerView models = brands.findViewById(R.id.recycler_car_type);
        idleUntil(() -> row(models, "凯美瑞") != null);
        assertEquals(2, models.getChildCount());
        row(models, "凯美瑞").performClick();
        assertTrue(brands.isFinishing());
        returnTo(form, brands);
        assertEquals("丰田 凯美瑞", text(form, R.id.car_type));

        // The expiry date comes from a dialog that confirm() accepts with its preset value. The
        // same text is compared with the stored endtime at the end.
        type(form, R.id.insurance_company, "平安保险");
        type(form, R.id.name, "赵六");
        click(form, R.id.expire_time);
        confirm();
        click(form, R.id.right_text);
        toast("操作成功");
        returnTo(screen, form);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("默认车辆", radio(list, "丰田 凯美瑞"));
        // The stored record keeps the region spinner's default and the plate in upper case, so
        // c12345 is saved as C12345.
        Map<String, Object> car = record("cars", "user_id", user.get("user_id"));
        assertEquals("京", car.get("diqu"));
        assertEquals("C12345", car.get("chepaihao"));
        assertEquals(text(form, R.id.expire_time), car.get("endtime"));
    }

    @Test
    public void editTheDefaultCar() throws Exception {
        // Editing prefills the region spinner and plate from the stored car, and only the insurer
        // is changed. After saving, the row shows the new insurer, stays the default, and is still
        // the car reported back to the personal-data screen.
        newUser("cars");
        open(2);
        row(list, "大众 朗逸").findViewById(R.id.compile_).performClick();
        ModifyCarInfo form = next(screen, ModifyCarInfo.class);
        assertEquals("鲁", ((Spinner) form.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("C12345", text(form, R.id.carNumber));
        type(form, R.id.insurance_company, "太平洋保险");
        click(form, R.id.right_text);
        toast("操作成功");

        returnTo(screen, form);
        idleUntil(() -> row(list, "太平洋保险") != null);
        assertEquals("默认车辆", radio(list, "大众 朗逸"));
        returnTo(personal, screen);
        assertEquals("大众 朗逸", text(personal, R.id.text_car_info));
    }
}
