package com.meta.android.sdk.realname.game.mix.report;

import android.content.Context;

import com.meta.android.sdk.realname.game.mix.event.EventData;
import com.meta.android.sdk.realname.game.mix.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录上报失败的埋点，保存在内存和应用私有目录的文件中
 */
public final class TrackingManager {

    public static final TrackingManager INSTANCE = new TrackingManager();

    public final List<EventData> failedEvents = new ArrayList<>();
    public File file;

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        file = new File(context.getFilesDir(), "meta_realname_events");
    }

    public synchronized void logError(String data) {
        EventData event = new EventData(failedEvents.size() + 1, data, System.currentTimeMillis());
        failedEvents.add(event);
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(event.getData() + "\n");
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
