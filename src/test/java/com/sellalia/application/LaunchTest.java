package com.sellalia.application;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.ConditionsActivity;
import com.sellalia.application.activities.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchShowsConditionsThenHome() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ConditionsActivity conditions = next(launch, ConditionsActivity.class);
        TextView title = conditions.findViewById(R.id.tvTitle);
        waitFor(() -> title.getText().length() > 0);
        System.out.println(texts(conditions.getWindow().getDecorView()));
        conditions.findViewById(R.id.tvButton).performClick();
        BaseRootActivity root = next(conditions, BaseRootActivity.class);
        waitFor(() -> texts(root.getWindow().getDecorView()).size() > 5);
        System.out.println(texts(root.getWindow().getDecorView()));
    }
}
