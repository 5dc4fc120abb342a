package com.valbeto.ttclub.account.session;

/**
 * The signed-in user as the server describes it (user.php login and userInfo). Every field is a
 * string; sex is "1" man or "2" woman, and a profileState of "0" asks for the profile to be
 * completed.
 */
public class UserInfo2 {

    private String uid;
    private String userId;
    private String nickname;
    private String username;
    private String phone;
    private String headimageUrl;
    private String sex;
    private String age;
    private String level;
    private String marriage;
    private String experience;
    private String profileState;
    private String sexIndex;
    private String papaCount;
    private String recordCount;
    private String communityCount;
    private String sortCount;

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public String getSex() {
        return sex;
    }

    void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public String getLevel() {
        return level;
    }

    public String getMarriage() {
        return marriage;
    }

    void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getExperience() {
        return experience;
    }

    public String getProfileState() {
        return profileState;
    }

    void setProfileState(String profileState) {
        this.profileState = profileState;
    }

    public String getSexIndex() {
        return sexIndex;
    }

    public String getPapaCount() {
        return papaCount;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public String getCommunityCount() {
        return communityCount;
    }

    public String getSortCount() {
        return sortCount;
    }
}
