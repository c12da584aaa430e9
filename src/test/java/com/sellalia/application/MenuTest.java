package com.sellalia.application;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;

import org.junit.Test;

public class MenuTest extends AppTestBase {

    @Test
    public void menuOpensAGroupEntry() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Actualidad", "Agenda");
        TextView title = root.findViewById(R.id.tvABTitle);
        assertEquals("Agenda", title.getText().toString());
        waitFor(() -> server.requests().contains("GET /api/agenda/normal"));
    }
}
