/*
 * On Android 7.1 and later, publishes a single dynamic launcher shortcut that opens
 * DebuggingActivity. init checks the platform version and starts a new background thread. That
 * thread builds the ShortcutInfo, its Icon and the ShortcutManager call entirely through
 * reflection, then replaces the app's dynamic shortcuts with a list holding just this one.
 * Failures while building are logged and not rethrown.
 */
package com.melmetor.elvatix.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melmetor.elvatix.ui.activity.DebuggingActivity;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourcesUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyShortcutManager {

    /**
     * A fixed id, so repeated init calls rewrite the same shortcut instead of adding more.
     */
    private static final String SHORTCUT_ID = "jjy_dynamic_shortcut_0";
    private static final String SHORTCUT_LONG_LABEL = "执行诊断工具";
    private static final String SHORTCUT_SHORT_LABEL = "诊断工具";
    /**
     * Looked up by name at runtime, so a missing drawable is only detected when the shortcut is
     * built.
     */
    private static final String ICON_RESOURCE_NAME = "merge_authentication_ok";

    
    /**
     * Runs each builder step in order (labels, icon, intent, build) and then hands the built
     * object to ShortcutManager; any reflective failure ends in one of the catch blocks and leaves
     * existing shortcuts untouched.
     */
    private void createDynamicShortcutByReflection(Context context) {
        try {
            
            int iconResId = ResourcesUtils.drawable(context, ICON_RESOURCE_NAME);
            // A result of 0 means no drawable with that name was found, and the shortcut is
            // skipped rather than built without an icon.
            if (iconResId == 0) {
                Logs.e("MyShortcutManager", "快捷方式图标资源不存在：" + ICON_RESOURCE_NAME);
                return;
            }

            
            Intent targetIntent = new Intent(context, DebuggingActivity.class);
            // ShortcutManager rejects shortcut intents that have no action, so one is set here.
            targetIntent.setAction(Intent.ACTION_VIEW);

            
            Class<?> shortcutInfoBuilderClass = Class.forName("android.content.pm.ShortcutInfo$Builder");

            
            Object shortcutBuilder = shortcutInfoBuilderClass
                    .getConstructor(Context.class, String.class)
                    .newInstance(context, SHORTCUT_ID);

            
            Method setShortLabelMethod = shortcutInfoBuilderClass.getMethod("setShortLabel", CharSequence.class);
            setShortLabelMethod.invoke(shortcutBuilder, SHORTCUT_SHORT_LABEL);

            
            Method setLongLabelMethod = shortcutInfoBuilderClass.getMethod("setLongLabel", CharSequence.class);
            setLongLabelMethod.invoke(shortcutBuilder, SHORTCUT_LONG_LABEL);

            
            Class<?> iconClass = Class.forName("android.graphics.drawable.Icon");
            Method iconCreateMethod = iconClass.getMethod("createWithResource", Context.class, int.class);
            // createWithResource is static, so it is invoked with a null receiver.
            Object iconResource = iconCreateMethod.invoke(null, context, iconResId);
            Method setIconMethod = shortcutInfoBuilderClass.getMethod("setIcon", iconClass);
            setIconMethod.invoke(shortcutBuilder, iconResource);

            
            Method setIntentMethod = shortcutInfoBuilderClass.getMethod("setIntent", Intent.class);
            setIntentMethod.invoke(shortcutBuilder, targetIntent);

            
            Method buildMethod = shortcutInfoBuilderClass.getMethod("build");
            Object shortcutInfo = buildMethod.invoke(shortcutBuilder);

            
            Class<?> shortcutManagerClass = Class.forName("android.content.pm.ShortcutManager");
            Object shortcutManager = context.getSystemService(shortcutManagerClass);
            List<Object> shortcutInfoList = new ArrayList<>();
            shortcutInfoList.add(shortcutInfo);

            // setDynamicShortcuts replaces every dynamic shortcut the app already has with this
            // one-item list.
            Method setDynamicShortcutsMethod = shortcutManagerClass.getMethod("setDynamicShortcuts", List.class);
            setDynamicShortcutsMethod.invoke(shortcutManager, shortcutInfoList);

            Logs.i("MyShortcutManager", "动态快捷方式创建成功");

        } catch (ClassNotFoundException e) {
            Logs.e("MyShortcutManager", "找不到高版本API类：" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logs.e("MyShortcutManager", "找不到高版本API方法：" + e.getMessage());
        } catch (Exception e) {
            Logs.e("MyShortcutManager", "反射创建快捷方式失败：" + e.getMessage());
        }
    }

    public void init(Context context) {
        
        // N_MR1 is API 25, the level where ShortcutManager first exists; below it the reflective
        // lookups would only fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Logs.i("MyShortcutManager", "系统版本低于7.1，不支持快捷方式功能");
            return;
        }

        
        // Each init call starts its own thread, so the caller is never blocked by the reflective
        // work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    createDynamicShortcutByReflection(context);
                } catch (Exception e) {
                    Logs.e("MyShortcutManager", "创建快捷方式失败：" + e.getMessage());
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    // Catches non-Exception throwables such as linkage errors, which the method's
                    // own handlers do not cover.
                    Logs.e("MyShortcutManager", "创建快捷方式异常：" + throwable.getMessage());
                    throwable.printStackTrace();
                }
            }
        }).start();
    }
}
