/*
 * Runs one driving-route search per screen. onCreate takes the start point from the application's
 * stored location and the end point from intent extras, then starts an asynchronous AMap query
 * with this activity as listener. onDriveRouteSearched later writes the first path into the
 * summary and step list. The walk, bus and ride callbacks are there only to satisfy the listener
 * interface.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.main.beautityrinse.gaode.ToastUtil;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

/**
 * 导航: plans a driving route with AMap's route search from the user's last location fix to the
 * merchant given by the extras "merchantName", "lat" and "lng" (decimal strings), and shows its
 * length, time and turn-by-turn steps.
 */
public class GDirectionsActivity extends AppCompatActivity implements RouteSearch.OnRouteSearchListener {
    TextView routeSummary;
    ListView routeSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_directions);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("merchantName"));
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both views are found before any early return or search, because the failure message and
        // the callback both write into them.
        routeSummary = findViewById(R.id.route_summary);
        routeSteps = findViewById(R.id.route_steps);
        LocationBean location = BridaRenApplication.getInstance().getLocation();
        // With no stored fix no search starts, so the step list stays empty.
        if (location == null) {
            routeSummary.setText("未获取到当前位置，无法规划路线");
            return;
        }
        // The stored coordinates and the lat and lng extras must be decimal text; a missing or
        // malformed value makes parseDouble throw here, before any search starts.
        LatLonPoint from = new LatLonPoint(Double.parseDouble(location.getLatitudeStr()), Double.parseDouble(location.getLongitudeStr()));
        LatLonPoint to = new LatLonPoint(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lng")));
        RouteSearch routeSearch = new RouteSearch(this);
        // The listener is set before the query starts so the result has a receiver.
        routeSearch.setRouteSearchListener(this);
        routeSummary.setText("正在规划路线...");
        // Requests the default driving mode with no waypoints and no avoided areas. The call
        // returns at once, and the result comes back through onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(from, to), RouteSearch.DrivingDefault, null, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Any code other than success stops here with a message and a toast, whatever the result
        // object holds.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            routeSummary.setText("路线规划失败");
            ToastUtil.showerror(this, errorCode);
            return;
        }
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            routeSummary.setText("没有找到路线");
            return;
        }
        // Only the first path is shown; any other paths in the result are ignored.
        DrivePath path = result.getPaths().get(0);
        // The inputs are metres and seconds: 12345 m and 1500 s print as 12.3 km and 25 minutes. A
        // 30 s route divides to 0 minutes and is shown as 1.
        routeSummary.setText(String.format("全程%.1f公里，约%d分钟", path.getDistance() / 1000, Math.max(1, path.getDuration() / 60)));
        List<String> steps = new ArrayList<>();
        for (DriveStep step : path.getSteps()) {
            steps.add(step.getInstruction());
        }
        routeSteps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, steps));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }
}
