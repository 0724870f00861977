// Stand-in for the app's cloudbox backend (used by tests and the start class): one user account.
package cloudbox.stub;

class User {

    final String loginName;
    final String userId;
    final String userName;
    final String mobile;
    final String company;
    boolean active;
    /** The last password block (Base64 RSA) the user set; null for a seeded password. */
    String password;

    User(String loginName, String userId, String userName, String mobile, String company, boolean active) {
        this.loginName = loginName;
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.company = company;
        this.active = active;
    }
}
