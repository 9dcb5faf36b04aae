package lantevik.online.live.asyncTask;

import lantevik.online.live.interfaces.SuccessListener;
import lantevik.online.live.utils.Setting;

// hands on the answer's first item: success ("1" now favourite, "0" removed, "-2" unknown user) and msg
public class LoadFav extends LoadTask<SuccessListener> {

    public LoadFav(SuccessListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message);
    }
}
