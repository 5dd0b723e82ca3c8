/*
 * Keeps one indeterminate spinner HUD and reuses it across show calls while the context stays the
 * same object, building a new cancellable HUD when the context differs. hide and updateMessage do
 * nothing unless the HUD is showing.
 */
package cytarex.util;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingDialog {
    private KProgressHUD hud;

    private Context context;


    public LoadingDialog() {
    }

    /**
     * 隐藏
     */
    public void hide(){
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * 更新内容消息
     * @param message
     */
    public void updateMessage(String message) {
        if (hud != null && hud.isShowing()) {
            hud.setLabel(message);
        }
    }

    public void show(Context context,String message) {
        // A second show is ignored while hud.isShowing() holds for the current hud.
        if (hud != null && hud.isShowing()) {
            return;
        }
        // The context is compared by identity, so a new activity instance gets its own HUD.
        if (hud == null || this.context != context) {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(message)
                    .setCancellable(true);
            this.context = context;
        }
        // Also set when an existing HUD is reused, so each show displays the latest message.
        hud.setLabel(message);
        hud.show();

    }


}
