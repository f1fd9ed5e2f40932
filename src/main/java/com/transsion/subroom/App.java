/*
 * The application: registers the app's own TheRouter routes at start (no route-map plugin runs in
 * this build) and marks the route map ready so navigation is not parked. It also hands TheRouter
 * the application context that its (unmerged) content provider would set.
 */
package com.transsion.subroom;

import android.app.Application;

import com.therouter.InnerTheRouterContentProviderKt;
import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        InnerTheRouterContentProviderKt.setContext(this);
        RouteMapKt.addRouteItem(new RouteItem("/main/setting",
                "com.transsion.subroom.activity.SettingActivity", "", "settings"));
        RouteMapKt.setInitedRouteMap(true);
    }
}
