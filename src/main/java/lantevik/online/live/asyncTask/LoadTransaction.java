package lantevik.online.live.asyncTask;

import lantevik.online.live.interfaces.SuccessListener;

// same answer shape as LoadFav: [{"success", "msg"}]
public class LoadTransaction extends LoadFav {

    public LoadTransaction(SuccessListener listener, String data) {
        super(listener, data);
    }
}
