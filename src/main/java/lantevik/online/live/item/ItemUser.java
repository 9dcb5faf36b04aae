/*
 * Immutable user profile record: id, name, email, mobile, auth id and login type, each a string
 * fixed at construction and exposed by a getter. No field is checked, so any of them may be null
 * or empty exactly as passed in.
 */
package lantevik.online.live.item;

public class ItemUser {

    private final String id, name, email, mobile, authID, loginType;

    public ItemUser(String id, String name, String email, String mobile, String authID, String loginType) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.authID = authID;
        this.loginType = loginType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAuthID() {
        return authID;
    }

    public String getLoginType() {
        return loginType;
    }
}
