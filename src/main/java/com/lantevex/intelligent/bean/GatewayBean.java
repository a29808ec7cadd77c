/*
 * Models a JSON result as nested Serializable data holders: a count plus a list of row records.
 * Each row holds scalar values and nested objects and lists of further holder types declared here.
 * When read with Gson, each JSON key fills the field of the same name by reflection, unless
 * @SerializedName supplies the key, so field spelling, case and underscores are part of the data
 * format. Accessors pass values straight through, except a set of measurement getters that return
 * a dash placeholder for null or empty values. Instances share no state and need no call order;
 * each setter overwrites only its own field.
 */
package com.lantevex.intelligent.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top level of the payload. total and rows are filled independently and nothing here ties one to
 * the other, so code that shows counts or pages through results should not assume total equals
 * rows.size(). Java serialization of an instance reaches every nested holder, which is why each
 * nested type also implements Serializable; a field whose type lacked it would make writing the
 * object fail with NotSerializableException.
 */
public class GatewayBean implements Serializable {

    /**
     * Left at 0 when the key is missing from the JSON, so 0 alone does not tell an empty result
     * from an absent count.
     */
    private int total;
    /**
     * Null when the key is missing. When present, Gson builds an ArrayList for this List field,
     * which keeps the bean serializable; a list passed to setRows must also be serializable for
     * that to hold.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this bean; callers need a null check before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here
     * too.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }


    /**
     * One record in rows. Many values that look numeric, such as coordinates, times and versions,
     * are held as Strings exactly as received, while flags and counters are ints or booleans.
     * Nested objects and lists use separate holder types, some declared inside this class and some
     * directly inside GatewayBean. When parsed, any of them is null if its key is missing.
     */
    public static class RowsBean implements Serializable {

        private String nettype;
        private String active_time;
        private String gwtype;
        private String gwver;
        private String gwmode;
        /**
         * Holds the LoopInitBean, whose one list is read from a JSON key fixed by annotation
         * rather than by field name; null when loop_init is absent.
         */
        private LoopInitBean loop_init;
        private String lamp_init;
        /**
         * A missing key leaves this false, the same as an explicit false; lamp_init just above is
         * a separate String read from its own key.
         */
        private boolean lamp_initialised;
        private String chiptype;
        private int en;
        private String ver;
        private String id;
        /**
         * List of ThreePhaseElectBean under the camel-case key threePhaseElect. It is distinct
         * from three_phase_elec further down, which is a single ThreePhaseElecBean under an
         * underscore key. The two differ by one letter in both class and field name, so check
         * which one a caller reads before changing either.
         */
        private List<ThreePhaseElectBean> threePhaseElect;
        /**
         * Each LoopMapBean pairs an id with a list of Strings, kept in the order of the JSON
         * array.
         */
        private List<LoopMapBean> loop_map;
        /**
         * Camel-case key coilMaps, unlike the underscore style of loop_map above; Gson matches
         * keys exactly, so normalising the naming style here would stop this list from being
         * filled.
         */
        private List<CoilMapsBean> coilMaps;
        private int online;
        /**
         * Kept as the raw String from the JSON; nothing in this class evaluates or checks it.
         */
        private String formula;
        private String addr;
        private String local_time;
        private String name;
        private String modifyUser;
        private String gwapptype;
        /**
         * List of AppversBean name and version pairs; null when the key is absent.
         */
        private List<AppversBean> appvers;
        /**
         * List of UartsBean entries, one per object in the JSON array; null when the key is
         * absent.
         */
        private List<UartsBean> uarts;
        private String addUser;
        private int rule_gps_on;
        /**
         * latitudeMap and latitude are separate String keys, as are longitudeMap and longitude
         * further down; nothing here converts one into the other or keeps them in step, so each
         * must be set from its own source.
         */
        private String latitudeMap;
        private String latitude;
        private String typeName;
        private String register_pkg;
        private int rule_on;
        private int type;
        /**
         * A String, not a boolean or int, so any test on it must compare string content.
         */
        private String enable_alarm;
        private String organizationId;
        private String uid;
        private String box_code;
        private int doorlock;
        private int encryption;
        private String longitudeMap;
        private String addrStr;
        private String advName;
        private String divisionId;
        private int lamp_post_type;
        private String longitude;
        private String modifyDate;
        private String addDate;
        private String prjName;
        /**
         * Defaults to false when its key is missing, which cannot be told apart from an explicit
         * false.
         */
        private boolean dblControlZigbeeLamp;
        /**
         * sunset_offset and sunrise_offset are ints read as sent, beside the sunset_time and
         * sunrise_time Strings; nothing in this class combines an offset with a time, so any such
         * arithmetic happens in callers.
         */
        private int sunset_offset;
        private String orgName;
        /**
         * offline_interval and poll_interval are plain ints with no unit recorded here and no
         * check against each other or against zero.
         */
        private int offline_interval;
        private int sunrise_offset;
        private String alarm_id;
        private String projectId;
        /**
         * Single ThreePhaseElecBean whose per-phase voltage, current and active-power getters
         * return "--" for missing values. The field itself is null when its key is absent, so
         * callers need a null check before reaching those getters.
         */
        private ThreePhaseElecBean three_phase_elec;
        private String sunset_time;
        private String sunrise_time;
        private int status;
        /**
         * Limits kept as Strings; nothing here compares them with the readings in three_phase_elec
         * or threePhaseElect.
         */
        private TriphaseThresholdBean triphase_threshold;
        private int poll_interval;
        /**
         * sections and section_count come from separate keys and nothing keeps section_count equal
         * to sections.size(), so a loop bounded by section_count can run past the end of the list
         * and throw IndexOutOfBoundsException.
         */
        private List<SectionsBean> sections;
        /**
         * RuleBroadBean entries in JSON array order; nothing here sorts them by date or time.
         */
        private List<RuleBroadBean> rule_broad;
        private int section_count;

        /**
         * The fields below follow the same key-matching rule; a missing key leaves a String null,
         * an int 0 and a boolean false.
         */
        private String mac;

        private String refresh_time;

        /**
         * Separate from lamp_initialised; each boolean is read from its own key.
         */
        private boolean initialised;

        private int port;

        /**
         * alarm_status and alarm are separate ints from separate keys; nothing here derives one
         * from the other.
         */
        private int alarm_status;
        private int alarm;

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public boolean isInitialised() {
            return initialised;
        }

        public void setInitialised(boolean initialised) {
            this.initialised = initialised;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public boolean isLamp_initialised() {
            return lamp_initialised;
        }

        public void setLamp_initialised(boolean lamp_initialised) {
            this.lamp_initialised = lamp_initialised;
        }

        public String getGwver() {
            return gwver;
        }

        public void setGwver(String gwver) {
            this.gwver = gwver;
        }

        public String getGwmode() {
            return gwmode;
        }

        public void setGwmode(String gwmode) {
            this.gwmode = gwmode;
        }

        /**
         * Returns null when loop_init was absent, so guard before calling the accessor on
         * LoopInitBean.
         */
        public LoopInitBean getLoop_init() {
            return loop_init;
        }

        public void setLoop_init(LoopInitBean loop_init) {
            this.loop_init = loop_init;
        }

        public String getLamp_init() {
            return lamp_init;
        }

        public void setLamp_init(String lamp_init) {
            this.lamp_init = lamp_init;
        }

        public int getAlarm_status() {
            return alarm_status;
        }

        public void setAlarm_status(int alarm_status) {
            this.alarm_status = alarm_status;
        }

        public int getAlarm() {
            return alarm;
        }

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public String getGwapptype() {
            return gwapptype;
        }

        public void setGwapptype(String gwapptype) {
            this.gwapptype = gwapptype;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public String getChiptype() {
            return chiptype;
        }

        public void setChiptype(String chiptype) {
            this.chiptype = chiptype;
        }

        public String getGwtype() {
            return gwtype;
        }

        public void setGwtype(String gwtype) {
            this.gwtype = gwtype;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getNettype() {
            return nettype;
        }

        public void setNettype(String nettype) {
            this.nettype = nettype;
        }

        /**
         * Returns the live list; edits through it change this row, and it may be null.
         */
        public List<LoopMapBean> getLoop_map() {
            return loop_map;
        }

        public void setLoop_map(List<LoopMapBean> loop_map) {
            this.loop_map = loop_map;
        }

        /**
         * Returns the list of ThreePhaseElectBean, not the single three_phase_elec object;
         * getThree_phase_elec returns that one.
         */
        public List<ThreePhaseElectBean> getThreePhaseElect() {
            return threePhaseElect;
        }

        public void setThreePhaseElect(List<ThreePhaseElectBean> threePhaseElect) {
            this.threePhaseElect = threePhaseElect;
        }

        public List<CoilMapsBean> getCoilMaps() {
            return coilMaps;
        }

        public void setCoilMaps(List<CoilMapsBean> coilMaps) {
            this.coilMaps = coilMaps;
        }

        public List<AppversBean> getAppvers() {
            return appvers;
        }

        public void setAppvers(List<AppversBean> appvers) {
            this.appvers = appvers;
        }

        public List<UartsBean> getUarts() {
            return uarts;
        }

        public void setUarts(List<UartsBean> uarts) {
            this.uarts = uarts;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public int getRule_gps_on() {
            return rule_gps_on;
        }

        public void setRule_gps_on(int rule_gps_on) {
            this.rule_gps_on = rule_gps_on;
        }

        public String getLatitudeMap() {
            return latitudeMap;
        }

        public void setLatitudeMap(String latitudeMap) {
            this.latitudeMap = latitudeMap;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getRegister_pkg() {
            return register_pkg;
        }

        public void setRegister_pkg(String register_pkg) {
            this.register_pkg = register_pkg;
        }

        public int getRule_on() {
            return rule_on;
        }

        public void setRule_on(int rule_on) {
            this.rule_on = rule_on;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEnable_alarm() {
            return enable_alarm;
        }

        public void setEnable_alarm(String enable_alarm) {
            this.enable_alarm = enable_alarm;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getBox_code() {
            return box_code;
        }

        public void setBox_code(String box_code) {
            this.box_code = box_code;
        }

        public int getEncryption() {
            return encryption;
        }

        public void setEncryption(int encryption) {
            this.encryption = encryption;
        }

        public String getLocal_time() {
            return local_time;
        }

        public void setLocal_time(String local_time) {
            this.local_time = local_time;
        }

        public String getLongitudeMap() {
            return longitudeMap;
        }

        public void setLongitudeMap(String longitudeMap) {
            this.longitudeMap = longitudeMap;
        }

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public void setDivisionId(String divisionId) {
            this.divisionId = divisionId;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public int getLamp_post_type() {
            return lamp_post_type;
        }

        public void setLamp_post_type(int lamp_post_type) {
            this.lamp_post_type = lamp_post_type;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getSunset_offset() {
            return sunset_offset;
        }

        public void setSunset_offset(int sunset_offset) {
            this.sunset_offset = sunset_offset;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getPrjName() {
            return prjName;
        }

        public void setPrjName(String prjName) {
            this.prjName = prjName;
        }

        public boolean isDblControlZigbeeLamp() {
            return dblControlZigbeeLamp;
        }

        public void setDblControlZigbeeLamp(boolean dblControlZigbeeLamp) {
            this.dblControlZigbeeLamp = dblControlZigbeeLamp;
        }

        public int getPoll_interval() {
            return poll_interval;
        }

        public void setPoll_interval(int poll_interval) {
            this.poll_interval = poll_interval;
        }

        public int getOffline_interval() {
            return offline_interval;
        }

        public void setOffline_interval(int offline_interval) {
            this.offline_interval = offline_interval;
        }

        public int getSunrise_offset() {
            return sunrise_offset;
        }

        public void setSunrise_offset(int sunrise_offset) {
            this.sunrise_offset = sunrise_offset;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        /**
         * Reports the stored count only; it is not computed from getSections().
         */
        public int getSection_count() {
            return section_count;
        }

        public void setSection_count(int section_count) {
            this.section_count = section_count;
        }

        public String getAlarm_id() {
            return alarm_id;
        }

        public void setAlarm_id(String alarm_id) {
            this.alarm_id = alarm_id;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        /**
         * Unlike the measurement getters inside the returned object, this getter adds no
         * placeholder and returns null when the object was absent.
         */
        public ThreePhaseElecBean getThree_phase_elec() {
            return three_phase_elec;
        }

        public void setThree_phase_elec(ThreePhaseElecBean three_phase_elec) {
            this.three_phase_elec = three_phase_elec;
        }

        public String getSunset_time() {
            return sunset_time;
        }

        public void setSunset_time(String sunset_time) {
            this.sunset_time = sunset_time;
        }

        public String getSunrise_time() {
            return sunrise_time;
        }

        public void setSunrise_time(String sunrise_time) {
            this.sunrise_time = sunrise_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Null when absent; the getters on the returned object also return raw values with no
         * placeholder.
         */
        public TriphaseThresholdBean getTriphase_threshold() {
            return triphase_threshold;
        }

        public void setTriphase_threshold(TriphaseThresholdBean triphase_threshold) {
            this.triphase_threshold = triphase_threshold;
        }

        public int getDoorlock() {
            return doorlock;
        }

        public void setDoorlock(int doorlock) {
            this.doorlock = doorlock;
        }

        /**
         * Live list that may be null; check it against getSection_count before relying on both.
         */
        public List<SectionsBean> getSections() {
            return sections;
        }

        public void setSections(List<SectionsBean> sections) {
            this.sections = sections;
        }

        public List<RuleBroadBean> getRule_broad() {
            return rule_broad;
        }

        public void setRule_broad(List<RuleBroadBean> rule_broad) {
            this.rule_broad = rule_broad;
        }

        /**
         * One set of readings for phases a, b and c plus totals, all as Strings. Nine getters, for
         * each phase's voltage, current and active power, return "--" when the value is null or
         * empty. The other ten, for per-phase reactive and apparent power and every all_ total,
         * return the stored value, which can be null. Code that formats these must therefore
         * handle a placeholder or null depending on which getter it calls.
         */
        public static class ThreePhaseElecBean implements Serializable {

            /**
             * Stored as received, so a value such as "220.5" stays text and any parsing is left to
             * callers; declaration order does not matter to Gson, which matches by name.
             */
            private String all_current;
            private String a_active_power;
            private String a_reactive_power;
            private String a_apparent_power;
            private String b_current;
            private String b_voltage;
            private String b_active_power;
            private String b_reactive_power;
            private String b_apparent_power;
            private String c_current;
            private String c_voltage;
            private String c_active_power;
            private String c_reactive_power;
            private String c_apparent_power;
            private String all_active_power;
            private String all_reactive_power;
            private String all_apparent_power;
            private String a_voltage;
            private String a_current;

            /**
             * Raw value that may be null or empty, unlike getC_active_power, which substitutes
             * "--".
             */
            public String getC_reactive_power() {
                return c_reactive_power;
            }

            public void setC_reactive_power(String c_reactive_power) {
                this.c_reactive_power = c_reactive_power;
            }

            /**
             * Returns the total current as stored, with no "--" fallback, even though the
             * per-phase current getters have one.
             */
            public String getAll_current() {
                return all_current;
            }

            public void setAll_current(String all_current) {
                this.all_current = all_current;
            }

            /**
             * Reactive and apparent power getters for each phase return the raw field, so null
             * reaches callers unchanged.
             */
            public String getA_reactive_power() {
                return a_reactive_power;
            }

            public void setA_reactive_power(String a_reactive_power) {
                this.a_reactive_power = a_reactive_power;
            }

            public String getA_apparent_power() {
                return a_apparent_power;
            }

            public void setA_apparent_power(String a_apparent_power) {
                this.a_apparent_power = a_apparent_power;
            }

            public String getAll_reactive_power() {
                return all_reactive_power;
            }

            public void setAll_reactive_power(String all_reactive_power) {
                this.all_reactive_power = all_reactive_power;
            }

            /**
             * TextUtils.isEmpty is true for null and for a zero-length String, so both yield "--":
             * null gives "--", "" gives "--", "220.5" gives "220.5". A String of spaces is not
             * empty and is returned as is. The placeholder is not numeric, so Double.parseDouble
             * on this result throws NumberFormatException when the reading is missing; check for
             * "--" before parsing.
             */
            public String getA_voltage() {
                if (TextUtils.isEmpty(a_voltage)) {
                    return "--";
                }
                return a_voltage;
            }

            /**
             * Stores the argument unchanged. Copying a value read through getA_voltage back in
             * stores the literal "--", which the getter then cannot tell from a real reading; Gson
             * and Java serialization read the field, so they would write "--" as well.
             */
            public void setA_voltage(String a_voltage) {
                this.a_voltage = a_voltage;
            }


            /**
             * Same null-or-empty test as getA_voltage: a missing c_current yields "--", while
             * "3.2" comes back unchanged.
             */
            public String getC_current() {
                if (TextUtils.isEmpty(c_current)) {
                    return "--";
                }
                return c_current;
            }

            public void setC_current(String c_current) {
                this.c_current = c_current;
            }

            public String getC_apparent_power() {
                return c_apparent_power;
            }

            public void setC_apparent_power(String c_apparent_power) {
                this.c_apparent_power = c_apparent_power;
            }

            /**
             * Falls back to "--" for null or empty; it is the only phase-c power getter that does,
             * as the reactive and apparent ones return raw values.
             */
            public String getC_active_power() {
                if (TextUtils.isEmpty(c_active_power)) {
                    return "--";
                }
                return c_active_power;
            }

            public void setC_active_power(String c_active_power) {
                this.c_active_power = c_active_power;
            }

            public String getAll_active_power() {
                return all_active_power;
            }

            public void setAll_active_power(String all_active_power) {
                this.all_active_power = all_active_power;
            }

            /**
             * "--" when b_current is null or ""; otherwise the stored text, whitespace-only text
             * included.
             */
            public String getB_current() {
                if (TextUtils.isEmpty(b_current)) {
                    return "--";
                }
                return b_current;
            }

            public void setB_current(String b_current) {
                this.b_current = b_current;
            }

            public String getB_reactive_power() {
                return b_reactive_power;
            }

            public void setB_reactive_power(String b_reactive_power) {
                this.b_reactive_power = b_reactive_power;
            }

            /**
             * Same placeholder rule as the other per-phase voltages; the field itself keeps its
             * null or empty value.
             */
            public String getB_voltage() {
                if (TextUtils.isEmpty(b_voltage)) {
                    return "--";
                }
                return b_voltage;
            }

            public void setB_voltage(String b_voltage) {
                this.b_voltage = b_voltage;
            }

            /**
             * Returns "--" for a missing phase-a current without changing the field, so repeated
             * calls give the same result.
             */
            public String getA_current() {
                if (TextUtils.isEmpty(a_current)) {
                    return "--";
                }
                return a_current;
            }

            public void setA_current(String a_current) {
                this.a_current = a_current;
            }

            /**
             * "--" fallback for null or empty; b_reactive_power and b_apparent_power have none.
             */
            public String getB_active_power() {
                if (TextUtils.isEmpty(b_active_power)) {
                    return "--";
                }
                return b_active_power;
            }

            public void setB_active_power(String b_active_power) {
                this.b_active_power = b_active_power;
            }

            /**
             * "--" fallback, matching the a and b voltage getters.
             */
            public String getC_voltage() {
                if (TextUtils.isEmpty(c_voltage)) {
                    return "--";
                }
                return c_voltage;
            }

            public void setC_voltage(String c_voltage) {
                this.c_voltage = c_voltage;
            }

            /**
             * Same fallback, but getAll_active_power for the total has none, so a caller showing
             * both can receive "--" for a phase and null for the total.
             */
            public String getA_active_power() {
                if (TextUtils.isEmpty(a_active_power)) {
                    return "--";
                }
                return a_active_power;
            }

            public void setA_active_power(String a_active_power) {
                this.a_active_power = a_active_power;
            }

            public String getAll_apparent_power() {
                return all_apparent_power;
            }

            public void setAll_apparent_power(String all_apparent_power) {
                this.all_apparent_power = all_apparent_power;
            }

            public String getB_apparent_power() {
                return b_apparent_power;
            }

            public void setB_apparent_power(String b_apparent_power) {
                this.b_apparent_power = b_apparent_power;
            }


        }

        /**
         * One entry holding a start and end date String, two pairs of a time String with an int,
         * an int id and an int status. Dates and times are kept as sent; nothing here parses them
         * or checks that startdate precedes enddate or that act1time precedes act2time. The int
         * fields read 0 when their keys are missing, so an id of 0 can mean absent.
         */
        public static class RuleBroadBean implements Serializable {
            private String enddate;
            private String act1time;
            private int id;
            private String startdate;
            /**
             * act1bri and act2bri are ints with no range enforced here, so any int the JSON
             * carries is kept.
             */
            private int act1bri;
            private String act2time;
            private int act2bri;
            private int status;

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getAct1time() {
                return act1time;
            }

            public void setAct1time(String act1time) {
                this.act1time = act1time;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public int getAct1bri() {
                return act1bri;
            }

            public void setAct1bri(int act1bri) {
                this.act1bri = act1bri;
            }

            public String getAct2time() {
                return act2time;
            }

            public void setAct2time(String act2time) {
                this.act2time = act2time;
            }

            public int getAct2bri() {
                return act2bri;
            }

            public void setAct2bri(int act2bri) {
                this.act2bri = act2bri;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * One element of sections with two String identifiers, control_id and control_uid, from
         * separate keys, a controller_name, and int fields for id, online and status. id is an int
         * here while the row's own id is a String, so the two cannot be compared directly.
         */
        public static class SectionsBean implements Serializable {
            private String control_id;
            private String control_uid;
            private int online;
            private int ep;
            private String controller_name;
            private int id;
            private int status;

            public String getControl_uid() {
                return control_uid;
            }

            public void setControl_uid(String control_uid) {
                this.control_uid = control_uid;
            }

            public String getControl_id() {
                return control_id;
            }

            public void setControl_id(String control_id) {
                this.control_id = control_id;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public int getEp() {
                return ep;
            }

            public void setEp(int ep) {
                this.ep = ep;
            }

            public String getController_name() {
                return controller_name;
            }

            public void setController_name(String controller_name) {
                this.controller_name = controller_name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Fourteen String limits: a min and max for current and for power on each of phases a, b
         * and c, and one shared voltage pair. Getters return the stored text with no placeholder,
         * so an unset limit comes back null. Nothing here parses the values or checks that a min
         * is not above its max; comparing a reading with a limit needs both parsed, and a reading
         * from ThreePhaseElecBean may be "--".
         */
        public static class TriphaseThresholdBean implements Serializable {

            private String a_power_max;
            private String a_current_min;
            private String c_current_min;
            /**
             * Voltage has a single min and max for all phases, whereas current and power have a
             * pair per phase.
             */
            private String voltage_max;
            private String b_power_min;
            private String c_power_min;
            private String a_current_max;
            private String b_current_max;
            private String c_current_max;
            private String voltage_min;
            private String a_power_min;
            private String c_power_max;
            private String b_current_min;
            private String b_power_max;

            public String getA_power_max() {
                return a_power_max;
            }

            public void setA_power_max(String a_power_max) {
                this.a_power_max = a_power_max;
            }

            public String getA_current_min() {
                return a_current_min;
            }

            public void setA_current_min(String a_current_min) {
                this.a_current_min = a_current_min;
            }

            public String getC_current_min() {
                return c_current_min;
            }

            public void setC_current_min(String c_current_min) {
                this.c_current_min = c_current_min;
            }

            public String getVoltage_max() {
                return voltage_max;
            }

            public void setVoltage_max(String voltage_max) {
                this.voltage_max = voltage_max;
            }

            public String getB_power_min() {
                return b_power_min;
            }

            public void setB_power_min(String b_power_min) {
                this.b_power_min = b_power_min;
            }

            public String getC_power_min() {
                return c_power_min;
            }

            public void setC_power_min(String c_power_min) {
                this.c_power_min = c_power_min;
            }

            public String getA_current_max() {
                return a_current_max;
            }

            public void setA_current_max(String a_current_max) {
                this.a_current_max = a_current_max;
            }

            public String getB_current_max() {
                return b_current_max;
            }

            public void setB_current_max(String b_current_max) {
                this.b_current_max = b_current_max;
            }

            public String getC_current_max() {
                return c_current_max;
            }

            public void setC_current_max(String c_current_max) {
                this.c_current_max = c_current_max;
            }

            public String getVoltage_min() {
                return voltage_min;
            }

            public void setVoltage_min(String voltage_min) {
                this.voltage_min = voltage_min;
            }

            public String getA_power_min() {
                return a_power_min;
            }

            public void setA_power_min(String a_power_min) {
                this.a_power_min = a_power_min;
            }

            public String getC_power_max() {
                return c_power_max;
            }

            public void setC_power_max(String c_power_max) {
                this.c_power_max = c_power_max;
            }

            public String getB_current_min() {
                return b_current_min;
            }

            public void setB_current_min(String b_current_min) {
                this.b_current_min = b_current_min;
            }

            public String getB_power_max() {
                return b_power_max;
            }

            public void setB_power_max(String b_power_max) {
                this.b_power_max = b_power_max;
            }
        }
    }

    /**
     * Wraps one list of Integers. Declared directly in GatewayBean rather than in RowsBean, so it
     * is referenced as GatewayBean.LoopInitBean; moving it would change its class name and with it
     * the Java serialization form.
     */
    public static class LoopInitBean implements Serializable {
        /**
         * The annotation, not the field name, sets the JSON key, so the field can be renamed
         * without affecting Gson, while any change to the string changes which key is read. A
         * missing key leaves the list null; elements are boxed, so a JSON null inside the array
         * becomes a null Integer, and unboxing it throws NullPointerException.
         */
        @SerializedName("05032c6a6f005e47d001")
        private List<Integer> loopInitValues;

        /**
         * The accessor names repeat the annotation key; Gson does not use accessors, so renaming
         * them would affect only callers.
         */
        public List<Integer> get_$05032c6a6f005e47d001() {
            return loopInitValues;
        }

        public void set_$05032c6a6f005e47d001(List<Integer> loopInitValues) {
            this.loopInitValues = loopInitValues;
        }
    }

    /**
     * Pairs a String id with an ordered list of Strings; declared in GatewayBean and used as the
     * element type of RowsBean.loop_map.
     */
    public static class LoopMapBean implements Serializable {

        private String id;
        private List<String> maps;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getMaps() {
            return maps;
        }

        public void setMaps(List<String> maps) {
            this.maps = maps;
        }
    }

    /**
     * Groups one CollBean under key coll and one CtrlBean under key ctrl; either is null when its
     * key is missing.
     */
    public static class CoilMapsBean implements Serializable {

        private CollBean coll;
        private CtrlBean ctrl;

        public CollBean getColl() {
            return coll;
        }

        public void setColl(CollBean coll) {
            this.coll = coll;
        }

        public CtrlBean getCtrl() {
            return ctrl;
        }

        public void setCtrl(CtrlBean ctrl) {
            this.ctrl = ctrl;
        }

        /**
         * Three slots, a1, b1 and c1, each with its own class. B1Bean and C1Bean declare the same
         * fields and getters, and A1Bean adds eplist and dsp. They share no common class beyond
         * Object, so code handling all three must be written for each, and a change such as a new
         * field has to be repeated in the others.
         */
        public static class CollBean implements Serializable {

            private A1Bean a1;
            private B1Bean b1;
            private C1Bean c1;

            public A1Bean getA1() {
                return a1;
            }

            public void setA1(A1Bean a1) {
                this.a1 = a1;
            }

            public C1Bean getC1() {
                return c1;
            }

            public void setC1(C1Bean c1) {
                this.c1 = c1;
            }

            public B1Bean getB1() {
                return b1;
            }

            public void setB1(B1Bean b1) {
                this.b1 = b1;
            }

            /**
             * Readings and identifiers for one slot. getFacp, getActp, getVolt, getCurr and
             * getEnergy return a single "-" for null or empty values, unlike the "--" used by
             * ThreePhaseElecBean and ThreePhaseElectBean, so code that detects the placeholder
             * must check for the right string per class. getFreq, getReactp and the identifier
             * getters return raw values.
             */
            public static class B1Bean implements Serializable {

                private int coil_index;
                private String facp;
                private String freq;
                private int ep;
                private String coil_phase;
                private String gateway_id;
                private String alaenab;
                private String refresh_time;
                private String uid;
                /**
                 * Capital C field name: Gson matches keys case-sensitively, so this reads only the
                 * key Cdiv, not cdiv.
                 */
                private String Cdiv;
                private String actp;
                private String reactp;
                private String volt;
                private String name;
                private int port_id;
                private int online;
                private String curr;
                private String energy;
                private String id;

                public int getCoil_index() {
                    return coil_index;
                }

                public void setCoil_index(int coil_index) {
                    this.coil_index = coil_index;
                }

                /**
                 * null or "" gives "-", while "0.98" comes back unchanged; the placeholder here is
                 * one dash.
                 */
                public String getFacp() {
                    if (TextUtils.isEmpty(facp)) {
                        return "-";
                    }
                    return facp;
                }

                public void setFacp(String facp) {
                    this.facp = facp;
                }

                /**
                 * No fallback, unlike the neighbouring readings; a missing freq returns null.
                 */
                public String getFreq() {
                    return freq;
                }

                public void setFreq(String freq) {
                    this.freq = freq;
                }

                public int getEp() {
                    return ep;
                }

                public void setEp(int ep) {
                    this.ep = ep;
                }

                public String getCoil_phase() {
                    return coil_phase;
                }

                public void setCoil_phase(String coil_phase) {
                    this.coil_phase = coil_phase;
                }

                public String getGateway_id() {
                    return gateway_id;
                }

                public void setGateway_id(String gateway_id) {
                    this.gateway_id = gateway_id;
                }

                public String getAlaenab() {
                    return alaenab;
                }

                public void setAlaenab(String alaenab) {
                    this.alaenab = alaenab;
                }

                public String getRefresh_time() {
                    return refresh_time;
                }

                public void setRefresh_time(String refresh_time) {
                    this.refresh_time = refresh_time;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getCdiv() {
                    return Cdiv;
                }

                public void setCdiv(String Cdiv) {
                    this.Cdiv = Cdiv;
                }

                /**
                 * "-" fallback for null or empty; getReactp below has none.
                 */
                public String getActp() {
                    if (TextUtils.isEmpty(actp)) {
                        return "-";
                    }
                    return actp;
                }

                public void setActp(String actp) {
                    this.actp = actp;
                }

                public String getReactp() {
                    return reactp;
                }

                public void setReactp(String reactp) {
                    this.reactp = reactp;
                }

                /**
                 * Same single-dash fallback; the field keeps its raw null or empty value.
                 */
                public String getVolt() {
                    if (TextUtils.isEmpty(volt)) {
                        return "-";
                    }
                    return volt;
                }

                public void setVolt(String volt) {
                    this.volt = volt;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getPort_id() {
                    return port_id;
                }

                public void setPort_id(int port_id) {
                    this.port_id = port_id;
                }

                public int getOnline() {
                    return online;
                }

                public void setOnline(int online) {
                    this.online = online;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * "-" for a null or empty current; whitespace-only text passes through.
                 */
                public String getCurr() {
                    if (TextUtils.isEmpty(curr)) {
                        return "-";
                    }
                    return curr;
                }

                public void setCurr(String curr) {
                    this.curr = curr;
                }

                /**
                 * "-" when energy is missing, so parsing the result needs a check first, since
                 * Double.parseDouble("-") throws NumberFormatException.
                 */
                public String getEnergy() {
                    if (TextUtils.isEmpty(energy)) {
                        return "-";
                    }
                    return energy;
                }

                public void setEnergy(String energy) {
                    this.energy = energy;
                }
            }

            /**
             * Same fields, keys and fallback rules as B1Bean, declared as a separate class.
             */
            public static class C1Bean implements Serializable {

                private int coil_index;
                private String facp;
                private String freq;
                private int ep;
                private String coil_phase;
                private String gateway_id;
                private String alaenab;
                private String refresh_time;
                private String uid;
                /**
                 * Same case-sensitive Cdiv key as in B1Bean.
                 */
                private String Cdiv;
                private String actp;
                private String reactp;
                private String volt;
                private String name;
                private int port_id;
                private int online;
                private String curr;
                private String energy;
                private String id;

                public int getCoil_index() {
                    return coil_index;
                }

                public void setCoil_index(int coil_index) {
                    this.coil_index = coil_index;
                }

                /**
                 * Single-dash fallback, as in B1Bean.
                 */
                public String getFacp() {
                    if (TextUtils.isEmpty(facp)) {
                        return "-";
                    }
                    return facp;
                }

                public void setFacp(String facp) {
                    this.facp = facp;
                }

                public String getFreq() {
                    return freq;
                }

                public void setFreq(String freq) {
                    this.freq = freq;
                }

                public int getEp() {
                    return ep;
                }

                public void setEp(int ep) {
                    this.ep = ep;
                }

                public String getCoil_phase() {
                    return coil_phase;
                }

                public void setCoil_phase(String coil_phase) {
                    this.coil_phase = coil_phase;
                }

                public String getGateway_id() {
                    return gateway_id;
                }

                public void setGateway_id(String gateway_id) {
                    this.gateway_id = gateway_id;
                }

                public String getAlaenab() {
                    return alaenab;
                }

                public void setAlaenab(String alaenab) {
                    this.alaenab = alaenab;
                }

                public String getRefresh_time() {
                    return refresh_time;
                }

                public void setRefresh_time(String refresh_time) {
                    this.refresh_time = refresh_time;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getCdiv() {
                    return Cdiv;
                }

                public void setCdiv(String Cdiv) {
                    this.Cdiv = Cdiv;
                }

                public String getActp() {
                    if (TextUtils.isEmpty(actp)) {
                        return "-";
                    }
                    return actp;
                }

                public void setActp(String actp) {
                    this.actp = actp;
                }

                public String getReactp() {
                    return reactp;
                }

                public void setReactp(String reactp) {
                    this.reactp = reactp;
                }

                /**
                 * "-" when volt is null or empty; otherwise the stored text.
                 */
                public String getVolt() {
                    if (TextUtils.isEmpty(volt)) {
                        return "-";
                    }
                    return volt;
                }

                public void setVolt(String volt) {
                    this.volt = volt;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getPort_id() {
                    return port_id;
                }

                public void setPort_id(int port_id) {
                    this.port_id = port_id;
                }

                public int getOnline() {
                    return online;
                }

                public void setOnline(int online) {
                    this.online = online;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCurr() {
                    if (TextUtils.isEmpty(curr)) {
                        return "-";
                    }
                    return curr;
                }

                public void setCurr(String curr) {
                    this.curr = curr;
                }

                /**
                 * "-" fallback for energy, matching the other slots.
                 */
                public String getEnergy() {
                    if (TextUtils.isEmpty(energy)) {
                        return "-";
                    }
                    return energy;
                }

                public void setEnergy(String energy) {
                    this.energy = energy;
                }
            }

            /**
             * Holds the B1Bean field set plus eplist and dsp, both raw Strings; its five
             * single-dash getters behave as in B1Bean.
             */
            public static class A1Bean implements Serializable {

                private int coil_index;
                private String facp;
                private String freq;
                private int ep;
                private String coil_phase;
                private String gateway_id;
                private String alaenab;
                private String refresh_time;
                private String uid;
                private String Cdiv;
                private String actp;
                private String reactp;
                private String volt;
                private String name;
                private int port_id;
                private int online;
                private String curr;
                private String energy;
                private String id;
                /**
                 * eplist is one String, not a list; any splitting into items is left to callers,
                 * and null comes back when the key is missing.
                 */
                private String eplist;
                private String dsp;

                /**
                 * Raw value with no placeholder.
                 */
                public String getDsp() {
                    return dsp;
                }

                public void setDsp(String dsp) {
                    this.dsp = dsp;
                }

                public int getCoil_index() {
                    return coil_index;
                }

                public void setCoil_index(int coil_index) {
                    this.coil_index = coil_index;
                }

                /**
                 * "-" fallback for null or empty, as in the other slot classes.
                 */
                public String getFacp() {
                    if (TextUtils.isEmpty(facp)) {
                        return "-";
                    }
                    return facp;
                }

                public void setFacp(String facp) {
                    this.facp = facp;
                }

                public String getFreq() {
                    return freq;
                }

                public void setFreq(String freq) {
                    this.freq = freq;
                }

                public int getEp() {
                    return ep;
                }

                public void setEp(int ep) {
                    this.ep = ep;
                }

                public String getCoil_phase() {
                    return coil_phase;
                }

                public void setCoil_phase(String coil_phase) {
                    this.coil_phase = coil_phase;
                }

                public String getGateway_id() {
                    return gateway_id;
                }

                public void setGateway_id(String gateway_id) {
                    this.gateway_id = gateway_id;
                }

                public String getAlaenab() {
                    return alaenab;
                }

                public void setAlaenab(String alaenab) {
                    this.alaenab = alaenab;
                }

                public String getRefresh_time() {
                    return refresh_time;
                }

                public void setRefresh_time(String refresh_time) {
                    this.refresh_time = refresh_time;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getCdiv() {
                    return Cdiv;
                }

                public void setCdiv(String Cdiv) {
                    this.Cdiv = Cdiv;
                }

                public String getActp() {
                    if (TextUtils.isEmpty(actp)) {
                        return "-";
                    }
                    return actp;
                }

                public void setActp(String actp) {
                    this.actp = actp;
                }

                public String getReactp() {
                    return reactp;
                }

                public void setReactp(String reactp) {
                    this.reactp = reactp;
                }

                public String getVolt() {
                    if (TextUtils.isEmpty(volt)) {
                        return "-";
                    }
                    return volt;
                }

                public void setVolt(String volt) {
                    this.volt = volt;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getPort_id() {
                    return port_id;
                }

                public void setPort_id(int port_id) {
                    this.port_id = port_id;
                }

                public int getOnline() {
                    return online;
                }

                public void setOnline(int online) {
                    this.online = online;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * "-" for null or empty current, the same as in B1Bean and C1Bean.
                 */
                public String getCurr() {
                    if (TextUtils.isEmpty(curr)) {
                        return "-";
                    }
                    return curr;
                }

                public void setCurr(String curr) {
                    this.curr = curr;
                }

                public String getEnergy() {
                    if (TextUtils.isEmpty(energy)) {
                        return "-";
                    }
                    return energy;
                }

                public void setEnergy(String energy) {
                    this.energy = energy;
                }

                public String getEplist() {
                    return eplist;
                }

                public void setEplist(String eplist) {
                    this.eplist = eplist;
                }
            }
        }

        /**
         * Identifier Strings plus int alarm, alarm_status, port_id and online values. None of its
         * getters substitutes a placeholder, so any String can come back null. It declares no
         * freq, volt or curr readings, unlike the CollBean slots.
         */
        public static class CtrlBean implements Serializable {

            /**
             * alarm_status and alarm are distinct keys, both read as ints and defaulting to 0.
             */
            private int alarm_status;
            private int alarm;
            private String name;
            private int port_id;
            private int online;
            private String id;
            private int ep;
            private String gateway_id;
            /**
             * Kept as received; nothing here parses it or compares it with the refresh_time of the
             * coll slots.
             */
            private String refresh_time;
            private String uid;
            private String on;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getAlarm_status() {
                return alarm_status;
            }

            public void setAlarm_status(int alarm_status) {
                this.alarm_status = alarm_status;
            }

            public int getAlarm() {
                return alarm;
            }

            public void setAlarm(int alarm) {
                this.alarm = alarm;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPort_id() {
                return port_id;
            }

            public void setPort_id(int port_id) {
                this.port_id = port_id;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getEp() {
                return ep;
            }

            public void setEp(int ep) {
                this.ep = ep;
            }

            public String getGateway_id() {
                return gateway_id;
            }

            public void setGateway_id(String gateway_id) {
                this.gateway_id = gateway_id;
            }

            public String getRefresh_time() {
                return refresh_time;
            }

            public void setRefresh_time(String refresh_time) {
                this.refresh_time = refresh_time;
            }

            public String getOn() {
                return on;
            }

            public void setOn(String on) {
                this.on = on;
            }
        }
    }

    /**
     * A name and version pair of Strings. Versions stay text, so ordering them needs parsing by
     * the caller, since plain string comparison puts "10" before "9".
     */
    public static class AppversBean implements Serializable {

        private String appname;
        private String appver;

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getAppver() {
            return appver;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }
    }

    /**
     * Five int fields and a parity String. A missing key leaves an int at 0, which cannot be told
     * apart here from an explicit 0. A value that cannot be read as an int, such as "abc" or a
     * number beyond int range, makes Gson throw JsonSyntaxException for the whole parse, not just
     * this field.
     */
    public static class UartsBean implements Serializable {

        private int baudrate;
        /**
         * A String, unlike the other fields here, so compare by content.
         */
        private String parity;
        private int dbit;
        private int uart;
        private int dtype;
        private int sbit;

        public int getBaudrate() {
            return baudrate;
        }

        public void setBaudrate(int baudrate) {
            this.baudrate = baudrate;
        }

        public String getParity() {
            return parity;
        }

        public void setParity(String parity) {
            this.parity = parity;
        }

        public int getDbit() {
            return dbit;
        }

        public void setDbit(int dbit) {
            this.dbit = dbit;
        }

        public int getUart() {
            return uart;
        }

        public void setUart(int uart) {
            this.uart = uart;
        }

        public int getDtype() {
            return dtype;
        }

        public void setDtype(int dtype) {
            this.dtype = dtype;
        }

        public int getSbit() {
            return sbit;
        }

        public void setSbit(int sbit) {
            this.sbit = sbit;
        }
    }

    /**
     * Element type of RowsBean.threePhaseElect. getActp, getVolt and getCurr return "--" for null
     * or empty values, the same double dash as ThreePhaseElecBean and not the single dash of the
     * CollBean slots. The other getters return raw values, so getReactp, getFreq and getMtemp can
     * return null.
     */
    public static class ThreePhaseElectBean implements Serializable {

        private String Cdiv;
        private String refresh_time;
        private String uid;
        private int alarm_status;//告警状态
        private String actp;
        private String mtemp;
        private int alarm;
        private int port_id;
        private String reactp;
        private int online;
        private String volt;
        /**
         * gwlatitude and gwlongitude are Strings kept per element, separate from the row's own
         * latitude and longitude; nothing here keeps them equal.
         */
        private String gwlatitude;
        private String curr;
        private String gateway_id;
        private String freq;
        private String gwlongitude;
        private String screenPasswd;
        private String alaenab;

        public String getGwlongitude() {
            return gwlongitude;
        }

        public void setGwlongitude(String gwlongitude) {
            this.gwlongitude = gwlongitude;
        }

        public String getFreq() {
            return freq;
        }

        public void setFreq(String freq) {
            this.freq = freq;
        }

        public String getScreenPasswd() {
            return screenPasswd;
        }

        public void setScreenPasswd(String screenPasswd) {
            this.screenPasswd = screenPasswd;
        }

        public String getGateway_id() {
            return gateway_id;
        }

        public void setGateway_id(String gateway_id) {
            this.gateway_id = gateway_id;
        }

        public String getAlaenab() {
            return alaenab;
        }

        public void setAlaenab(String alaenab) {
            this.alaenab = alaenab;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getCdiv() {
            return Cdiv;
        }

        public void setCdiv(String Cdiv) {
            this.Cdiv = Cdiv;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * null or "" gives "--"; "1.5" is returned unchanged, and the actp field itself is not
         * modified.
         */
        public String getActp() {
            if (TextUtils.isEmpty(actp)) {
                return "--";
            }
            return actp;
        }

        public void setActp(String actp) {
            this.actp = actp;
        }

        /**
         * No fallback, unlike getActp.
         */
        public String getReactp() {
            return reactp;
        }

        public void setReactp(String reactp) {
            this.reactp = reactp;
        }

        /**
         * "--" when volt is null or empty.
         */
        public String getVolt() {
            if (TextUtils.isEmpty(volt)) {
                return "--";
            }
            return volt;
        }

        public void setVolt(String volt) {
            this.volt = volt;
        }

        public int getAlarm_status() {
            return alarm_status;
        }

        public void setAlarm_status(int alarm_status) {
            this.alarm_status = alarm_status;
        }

        /**
         * Raw String that may be null.
         */
        public String getMtemp() {
            return mtemp;
        }

        public void setMtemp(String mtemp) {
            this.mtemp = mtemp;
        }

        public int getAlarm() {
            return alarm;
        }

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public int getPort_id() {
            return port_id;
        }

        public void setPort_id(int port_id) {
            this.port_id = port_id;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getGwlatitude() {
            return gwlatitude;
        }

        public void setGwlatitude(String gwlatitude) {
            this.gwlatitude = gwlatitude;
        }

        /**
         * "--" when curr is null or empty; whitespace-only text is returned as is.
         */
        public String getCurr() {
            if (TextUtils.isEmpty(curr)) {
                return "--";
            }
            return curr;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

    }
}
