// Stand-in for the app's server (see ../shared/api.md): one user account.
package backend;

/** A user record. Mutate only while holding the {@link State} lock (synchronized (state) {...}). */
public final class User {
    public final String id;     // numeric string, also the IM and TRTC user id
    public String phone = "";
    public String pwd = "";
    public String nickname = "";
    public String icon = "";    // absolute URL or ""
    public String token = "";   // current apptoken ("" = never logged in)
    public String sign = "";    // IM userSig
    public String sex = "";     // "1" male, "2" female, "" unset
    public String birthday = "";
    public String info = "";    // signature line
    public String backImg = ""; // profile background, absolute URL or ""
    public String wxid = "", qqid = ""; // bound WeChat / QQ accounts
    public boolean profileDone; // editZiliao done (login answers isws "1")
    public long zuanshi, zhenzhu, zuanshidai; // diamonds, pearls, the diamond bag
    public String isSm = "0";    // real-name verified "1"
    public String isYoung = "0"; // teen mode on "1"
    public String isVip = "0", vipEnddate = "";
    // Me tab: free rename cards left, nobility level id ("" none) and its end date
    public int nameCount;

    public User(String id) {
        this.id = id;
        this.sign = "sig-" + id;
    }

    @Override
    public String toString() {
        return "User{" + id + ", " + phone + ", " + nickname + "}";
    }

    // settings and account safety
    public String smName = "", smIdNo = "", smImgs = ""; // the real-name application (smApply): name, ID number, photos "z|f|sc"
    public String youngPwd = ""; // the teen-mode password (setYoung)

    public String pkTime = "5"; // an anchor's PK penalty minutes (setPkTime)
}
