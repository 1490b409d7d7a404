/*
 * Models a user record wrapped in a status envelope. The outer object carries an error code, a
 * message, two boolean flags and a debug object, and its retobj holds a RetobjBean with many user
 * fields plus an AccountBean. The same six status fields appear again inside RetobjBean and
 * AccountBean, so a status can sit at each of three levels, and nothing here keeps them in step.
 * Every accessor reads or writes one field as given, with no checks, copying or derived values.
 */
package com.quarero.newRetail.model;

public class UserInfo {

    /**
     * Null until set, so reading code must check it before calling getters on the nested record.
     */
    private RetobjBean retobj;
    /**
     * A primitive, so an envelope that never had it set reads 0, which cannot be told apart from
     * an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Both booleans default to false when never set.
     */
    private boolean retBoolValue;
    private boolean runflag;
    /**
     * Typed as Object, so any value can be stored here and callers must test its runtime type
     * before using it as anything more specific.
     */
    private Object exceptionDebug;

    /**
     * Boolean getters use the is prefix, so bean-style tools derive the property name runflag from
     * this method rather than isRunflag.
     */
    public boolean isRunflag() {
        return runflag;
    }

    public void setRunflag(boolean runflag) {
        this.runflag = runflag;
    }

    public Object getExceptionDebug() {
        return exceptionDebug;
    }

    public void setExceptionDebug(Object exceptionDebug) {
        this.exceptionDebug = exceptionDebug;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this envelope as
     * well.
     */
    public RetobjBean getRetobj() {
        return retobj;
    }

    public void setRetobj(RetobjBean retobj) {
        this.retobj = retobj;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isRetBoolValue() {
        return retBoolValue;
    }

    public void setRetBoolValue(boolean retBoolValue) {
        this.retBoolValue = retBoolValue;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * The record held in the envelope's retobj; because it is static, it can be built without an
     * enclosing UserInfo.
     */
    public static class RetobjBean {

        /**
         * The account sub-record; null unless set.
         */
        private AccountBean account;
        /**
         * Several fields here are Object rather than a concrete type, so any value fits, and
         * callers must cast or inspect them before use.
         */
        private Object addrList;
        /**
         * authTime is an int while create_dat is a long, so a value such as 3000000000 fits
         * create_dat but cannot be passed to setAuthTime.
         */
        private int authTime;
        /**
         * balance and deposit are ints, so they hold only whole numbers and read 0 when never set.
         */
        private int balance;
        private String bill;
        private long create_dat;
        private int deposit;
        private String description;
        private String driving_license_back;
        private String driving_license_front;
        private Object email;
        /**
         * These six status fields repeat the envelope's own; a value here is independent of the
         * outer errcode and errmsg and may differ from them.
         */
        private int errcode;
        private String errmsg;
        private Object exceptionDebug;
        private String fail_reason;
        private String head_image;
        private String id_back;
        private String id_body;
        private String id_front;
        private String id_num;
        /**
         * is_auth, is_open, my_level and sex are int codes whose meanings are not defined here;
         * when unset they read 0.
         */
        private int is_auth;
        private int is_open;
        private String mobile;
        private int my_level;
        private String nick_name;
        private int num_focus;
        private int num_praise;
        private Object personal_signature;
        private String real_name;
        private String region;
        private Object remark;
        private boolean retBoolValue;
        /**
         * Unlike the envelope's retobj, this one is an untyped Object, so it does not nest another
         * RetobjBean by type.
         */
        private Object retobj;
        private boolean runflag;
        private int score;
        private int sex;
        private Object sign;
        private Object tsp_password;
        private Object tsp_username;
        /**
         * user_id appears both here and in AccountBean, and nothing ties the two values together.
         */
        private int user_id;
        private String vin;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBill() {
            return bill;
        }

        public void setBill(String bill) {
            this.bill = bill;
        }

        /**
         * Returns the untyped retobj, so callers need a cast to use it as anything but Object.
         */
        public Object getRetobj() {
            return retobj;
        }

        public void setRetobj(Object retobj) {
            this.retobj = retobj;
        }

        public Object getAddrList() {
            return addrList;
        }

        public void setAddrList(Object addrList) {
            this.addrList = addrList;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public String getDriving_license_back() {
            return driving_license_back;
        }

        public void setDriving_license_back(String driving_license_back) {
            this.driving_license_back = driving_license_back;
        }

        public Object getTsp_password() {
            return tsp_password;
        }

        public void setTsp_password(Object tsp_password) {
            this.tsp_password = tsp_password;
        }

        public String getId_back() {
            return id_back;
        }

        public void setId_back(String id_back) {
            this.id_back = id_back;
        }

        /**
         * Returns the raw int code; 0 means either never set or an explicit zero.
         */
        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isRunflag() {
            return runflag;
        }

        public void setRunflag(boolean runflag) {
            this.runflag = runflag;
        }

        public String getDriving_license_front() {
            return driving_license_front;
        }

        public void setDriving_license_front(String driving_license_front) {
            this.driving_license_front = driving_license_front;
        }

        public String getId_num() {
            return id_num;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public String getFail_reason() {
            return fail_reason;
        }

        public void setFail_reason(String fail_reason) {
            this.fail_reason = fail_reason;
        }

        public Object getPersonal_signature() {
            return personal_signature;
        }

        public void setPersonal_signature(Object personal_signature) {
            this.personal_signature = personal_signature;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getId_front() {
            return id_front;
        }

        public void setId_front(String id_front) {
            this.id_front = id_front;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public String getId_body() {
            return id_body;
        }

        public void setId_body(String id_body) {
            this.id_body = id_body;
        }

        public int getNum_praise() {
            return num_praise;
        }

        public void setNum_praise(int num_praise) {
            this.num_praise = num_praise;
        }

        /**
         * Returns the long as stored; 0 means either never set or an explicit zero.
         */
        public long getCreate_dat() {
            return create_dat;
        }

        public void setCreate_dat(long create_dat) {
            this.create_dat = create_dat;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public Object getTsp_username() {
            return tsp_username;
        }

        public void setTsp_username(Object tsp_username) {
            this.tsp_username = tsp_username;
        }

        /**
         * The int counterpart of getCreate_dat, limited to the int range.
         */
        public int getAuthTime() {
            return authTime;
        }

        public void setAuthTime(int authTime) {
            this.authTime = authTime;
        }

        public Object getExceptionDebug() {
            return exceptionDebug;
        }

        public void setExceptionDebug(Object exceptionDebug) {
            this.exceptionDebug = exceptionDebug;
        }

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public Object getSign() {
            return sign;
        }

        public void setSign(Object sign) {
            this.sign = sign;
        }

        public int getNum_focus() {
            return num_focus;
        }

        public void setNum_focus(int num_focus) {
            this.num_focus = num_focus;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        /**
         * Independent of the envelope's retBoolValue; each level reads false until its own setter
         * is called.
         */
        public boolean isRetBoolValue() {
            return retBoolValue;
        }

        public void setRetBoolValue(boolean retBoolValue) {
            this.retBoolValue = retBoolValue;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        /**
         * Null when no account was set, so chained calls such as getAccount().getToken() need a
         * null check first.
         */
        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public int getMy_level() {
            return my_level;
        }

        public void setMy_level(int my_level) {
            this.my_level = my_level;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Account sub-record of RetobjBean, static so it can be created on its own; it repeats the
         * status fields once more, giving a third level.
         */
        public static class AccountBean {
            private int acco_id;
            private int errcode;
            private String errmsg;
            private Object exceptionDebug;
            /**
             * last_login_dat is a long like create_dat, while login_times is an int count that
             * defaults to 0.
             */
            private long last_login_dat;
            private int login_times;
            private boolean retBoolValue;
            private Object retobj;
            private boolean runflag;
            /**
             * token, user_name, user_password and uuid are plain strings that are stored and
             * returned unchanged, with no trimming or checks.
             */
            private String token;
            private int user_id;
            private String user_name;
            private String user_password;
            private String uuid;

            /**
             * This retobj is an untyped Object, just like the one in RetobjBean.
             */
            public Object getRetobj() {
                return retobj;
            }

            public void setRetobj(Object retobj) {
                this.retobj = retobj;
            }

            public int getAcco_id() {
                return acco_id;
            }

            public void setAcco_id(int acco_id) {
                this.acco_id = acco_id;
            }

            public int getLogin_times() {
                return login_times;
            }

            public void setLogin_times(int login_times) {
                this.login_times = login_times;
            }

            public boolean isRunflag() {
                return runflag;
            }

            public void setRunflag(boolean runflag) {
                this.runflag = runflag;
            }

            public Object getExceptionDebug() {
                return exceptionDebug;
            }

            public void setExceptionDebug(Object exceptionDebug) {
                this.exceptionDebug = exceptionDebug;
            }

            public long getLast_login_dat() {
                return last_login_dat;
            }

            public void setLast_login_dat(long last_login_dat) {
                this.last_login_dat = last_login_dat;
            }

            public int getErrcode() {
                return errcode;
            }

            public void setErrcode(int errcode) {
                this.errcode = errcode;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            /**
             * Returns the stored token as is, or null if it was never set.
             */
            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public boolean isRetBoolValue() {
                return retBoolValue;
            }

            public void setRetBoolValue(boolean retBoolValue) {
                this.retBoolValue = retBoolValue;
            }

            public String getUser_password() {
                return user_password;
            }

            public void setUser_password(String user_password) {
                this.user_password = user_password;
            }

            /**
             * Reads this record's own user_id, which may differ from the enclosing RetobjBean's
             * user_id.
             */
            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getErrmsg() {
                return errmsg;
            }

            public void setErrmsg(String errmsg) {
                this.errmsg = errmsg;
            }
        }
    }
}
