/*
 * Part of the stand-in backend (stands in for the app's web servers): account commands (login,
 * sign-up, id check, push token, location consent, logout, password change, finding an id or a
 * password, phone authentication by SMS code, member update, dormant account and password-change
 * notices).
 */
package server;

final class AccountArea {

    private AccountArea() {
    }

    static void register(Dispatcher d) {
        d.add("00031000", AccountArea::login);
        d.add("00031002", AccountArea::signUp);
        d.add("00031006", AccountArea::checkId);
        d.add("00031024", AccountArea::pushToken);
        d.add("00031008", AccountArea::locationInfo);
        d.add("00031025", AccountArea::logout);
        d.add("00033004", AccountArea::changePassword);
        d.add("00031004", AccountArea::findId);
        d.add("00031007", AccountArea::findPassword);
        d.add("00031009", AccountArea::sendSmsCode);
        d.add("00031010", AccountArea::checkSmsCode);
        d.add("00031005", AccountArea::updateMember);
        d.add("00031016", AccountArea::dormantMail);
        d.add("00031017", AccountArea::passwordChangeLater);
    }

    /** The member who sent the command, or null (with a failure answer) when the header names none. */
    static State.User sender(State s, Command c, Reply r) {
        State.User u = s.user(c.userno());
        if (u == null) {
            r.fail("0001", "로그인이 필요합니다.");
        }
        return u;
    }

    /** 00031000: id and password (both sent encrypted); 0002 wrong id or password, 0003 blocked member. */
    static void login(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String password = c.get("password");
        State.User u = s.userById(id);
        if (u == null || !u.password.equals(password)) {
            r.fail("0002", "아이디 또는 비밀번호가 일치하지 않습니다.");
            return;
        }
        if (u.blocked) {
            r.fail("0003", "이용이 제한된 회원입니다.");
            return;
        }
        u.lastLogin = s.now();
        r.el("no", u.no);
        r.el("id", u.id);
        r.sec("password", u.password);
        r.el("email", u.email);
        r.el("countryCode", u.countryCode);
        r.el("phonum", u.phone);
        r.el("authyn", u.authyn);
        r.el("sextype", u.sex);
        r.el("tagtop", u.tagtop);
        r.el("pwdChangeYn", u.pwdChangeYn);
        r.el("sleepStatus", u.sleepStatus);
        r.el("locationinfo", u.settings.getOrDefault("location", "1"));
        r.el("moreinfo", "");
    }

    /** 00031002: a new member; the id must be free. Answers the new user number as <no>. */
    static void signUp(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String password = c.get("password");
        if (id.isEmpty() || password.isEmpty()) {
            r.fail("0001", "아이디와 비밀번호를 입력하세요.");
            return;
        }
        if (s.userById(id) != null) {
            r.fail("0001", "이미 사용중인 아이디입니다.");
            return;
        }
        State.User u = s.addUser(id, password);
        u.email = c.get("email");
        u.countryCode = c.get("countrycode");
        u.phone = c.get("userphonenum");
        // authconfirm 1: the phone was not confirmed by an SMS code, so the member is asked to at login.
        if ("1".equals(c.get("authconfirm")) || !s.phonesVerified.contains(phoneKey(c.get("authcountrycode"), c.get("authuserphonenum")))) {
            u.authyn = "1";
        }
        r.el("no", u.no);
    }

    /** 00031006: <success> 0 = the id is free, 1 = taken, 2 = not a valid id. */
    static void checkId(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String success;
        if (id.isEmpty() || id.length() > 8) {
            success = "2";
        } else if (s.userById(id) != null) {
            success = "1";
        } else {
            success = "0";
        }
        r.el("success", success);
    }

    /** 00031024: stores the push registration id of the member. */
    static void pushToken(State s, Command c, Reply r) {
        State.User u = sender(s, c, r);
        if (u != null) {
            u.pushToken = c.get("regid");
        }
    }

    /** 00031008: location-information consent ping after login. */
    static void locationInfo(State s, Command c, Reply r) {
        State.User u = s.user(State.toInt(c.get("userno")));
        if (u == null) {
            u = s.user(c.userno());
        }
        if (u != null) {
            u.settings.put("locationinfo", "Y");
        }
    }

    /** 00031025: logout turns the member's push off. */
    static void logout(State s, Command c, Reply r) {
        State.User u = sender(s, c, r);
        if (u != null) {
            u.pushToken = "";
            u.lastLogout = s.now();
        }
    }

    /** 00033004: id, pass and newpass (encrypted); the old password must match. */
    static void changePassword(State s, Command c, Reply r) {
        State.User u = s.userById(c.get("id").trim());
        if (u == null) {
            u = s.user(c.userno());
        }
        if (u == null || !u.password.equals(c.get("pass"))) {
            r.fail("0002", "비밀번호가 일치하지 않습니다.");
            return;
        }
        u.password = c.get("newpass");
        u.pwdChangeYn = "N";
    }

    /**
     * Key of a phone number as SMS authentication uses it: country code and number. The country
     * may come as the code ("82") or as the label the app shows ("대한민국 82").
     */
    static String phoneKey(String country, String phone) {
        String code = country.trim();
        return code.substring(code.lastIndexOf(' ') + 1) + "-" + phone.trim();
    }

    /** 00031004: the id of the member with the phone number; no <id> when there is none. */
    static void findId(State s, Command c, Reply r) {
        for (State.User u : s.users.values()) {
            if (u.phone.equals(c.get("userphonenum").trim()) && u.countryCode.equals(c.get("countrycode").trim())) {
                r.el("id", u.id);
                return;
            }
        }
    }

    /** 00031007: id and phone must belong together; a temporary password is set and sent by SMS. */
    static void findPassword(State s, Command c, Reply r) {
        State.User u = s.userById(c.get("id").trim());
        if (u == null || !u.phone.equals(c.get("userphonenum").trim())
                || !u.countryCode.equals(c.get("countrycode").trim())) {
            r.fail("0001", "아이디와 전화번호가 일치하는 회원이 없습니다.");
            return;
        }
        u.password = "tmp" + (100000 + new java.util.Random().nextInt(900000));
        // Nothing is sent by SMS in this stub; the message only goes into s.smsSent, where the
        // app's servers would text it to the phone.
        s.smsSent.put(phoneKey(u.countryCode, u.phone), "[하이데어] 임시 비밀번호: " + u.password);
        r.el("tmpmsg", "임시 비밀번호를 " + u.phone + " 번호로 보내드렸습니다.");
    }

    /** 00031009: sends a 6-digit code to the phone (kept in the state as the SMS sent). */
    static void sendSmsCode(State s, Command c, Reply r) {
        String phone = c.get("authuserphonenum").trim();
        if (phone.length() < 10 || c.get("authcountrycode").trim().isEmpty()) {
            r.fail("0001", "전화번호를 확인해 주세요.");
            return;
        }
        String key = phoneKey(c.get("authcountrycode"), phone);
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        s.smsCodes.put(key, code);
        s.smsSent.put(key, "[하이데어] 인증번호 [" + code + "]");
        r.msg = "인증번호가 발송되었습니다.";
    }

    /**
     * 00031010: the code must be the last one sent to the phone. A logged-in sender becomes an
     * authenticated member, with that phone when none was known (changing a known phone is 00031022's).
     */
    static void checkSmsCode(State s, Command c, Reply r) {
        String key = phoneKey(c.get("authcountrycode"), c.get("authuserphonenum"));
        String code = s.smsCodes.get(key);
        if (code == null || !code.equals(c.get("authnum").trim())) {
            r.fail("0001", "인증번호가 일치하지 않습니다.");
            return;
        }
        s.smsCodes.remove(key);
        s.phonesVerified.add(key);
        State.User u = s.user(c.userno());
        if (u != null) {
            if (u.phone.isEmpty()) {
                u.countryCode = c.get("authcountrycode").trim();
                u.phone = c.get("authuserphonenum").trim();
            }
            u.authyn = "0";
        }
        r.msg = "인증되었습니다.";
    }

    /**
     * 00031005: member update after login (reqtype 1 phone, 2 phone and e-mail). A phone that was
     * confirmed by SMS code makes the member authenticated. Answers the member number as <no>.
     */
    static void updateMember(State s, Command c, Reply r) {
        State.User u = s.userById(c.get("id").trim());
        if (u == null) {
            r.fail("0001", "회원 정보가 없습니다.");
            return;
        }
        if (!c.get("email").isEmpty()) {
            u.email = c.get("email").trim();
        }
        u.countryCode = c.get("countrycode").trim();
        u.phone = c.get("userphonenum").trim();
        if (s.phonesVerified.contains(phoneKey(c.get("authcountrycode"), c.get("authuserphonenum")))) {
            u.authyn = "0";
        }
        r.el("no", u.no);
        r.msg = "회원정보가 수정되었습니다.";
    }

    /** 00031016: a dormant member asks for the e-mail that wakes the account (sent to the address given). */
    static void dormantMail(State s, Command c, Reply r) {
        State.User u = s.user(c.getInt("userno"));
        if (u == null || !"S".equals(u.sleepStatus)) {
            r.fail("0001", "휴면 상태의 회원이 아닙니다.");
            return;
        }
        if (c.get("email").trim().isEmpty() || !c.get("email").trim().equalsIgnoreCase(u.email)) {
            r.fail("0002", "등록된 이메일이 없습니다. 1:1 문의하기를 이용해 주세요.");
            return;
        }
        // No e-mail goes out in this stub either; the notice is only kept in s.mailsSent under the
        // member's address.
        s.mailsSent.put(u.email, "휴면 해제 인증: " + u.id + " -> " + c.get("gourl"));
    }

    /** 00031017: "change later" on the password-change notice; the member is not asked again for now. */
    static void passwordChangeLater(State s, Command c, Reply r) {
        State.User u = sender(s, c, r);
        if (u != null) {
            u.pwdChangeYn = "N";
        }
    }
}
