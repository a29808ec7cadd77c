/*
 * Turns a login response JSON object into a bean that holds the success status, session id, type,
 * the optional role and scope ids, and a filtered two-level menu tree. The constructor does all
 * the parsing. It also writes the project, organization and division ids into static fields of
 * CommonConstants, so other code can read them without this object. Next to the menus it builds a
 * flat list of child entries: one fixed entry first, then every child whose code starts with "5".
 * Any exception during parsing is caught and dropped, so a missing required key stops parsing and
 * leaves the remaining fields at their defaults.
 */
package com.lantevex.intelligent.bean;

import com.lantevex.http.util.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResultBean implements Serializable {
    /**
     * Flat list kept apart from the menu tree; it holds the same child objects as the menus, not
     * copies.
     */
    private LinkedList<MenusBean.ChildrenBean> childrenBeans = new LinkedList<>();

    /**
     * Read from the required "SuccStat" key; stays 0 if parsing fails before that key is read.
     */
    private int succStat;
    private String sessionId;
    private String type;
    private List<MenusBean> menus;
    /**
     * Optional in the response; stays 0 when "Role" is absent.
     */
    private int role;
    private String projectId;
    private String organizationId;
    private String divisionId;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public LoginResultBean(JSONObject jsonObject) {
        try {
            // Added before any key is read, so even when parsing fails at once the flat list still
            // holds this one entry with a null code.
            MenusBean.ChildrenBean lampBean = new MenusBean.ChildrenBean();
            lampBean.setTitle("灯具");
            lampBean.setCode(null);
            childrenBeans.add(lampBean);
            // SuccStat, SessionId and Type are required: a missing one throws JSONException, which
            // the catch below swallows, skipping everything after it.
            setSuccStat(jsonObject.getInt("SuccStat"));
            setSessionId(jsonObject.getString("SessionId"));
            setType(jsonObject.getString("Type"));
            if (jsonObject.has("Role")) {
                setRole(jsonObject.getInt("Role"));
            }
            if (jsonObject.has("ProjectId")) {
                setProjectId(jsonObject.getString("ProjectId"));
                // Static shared state: a later login that includes the key overwrites it, while
                // one that omits it leaves the previous value in place.
                CommonConstants.project_id = getProjectId();
            }
            if (jsonObject.has("OrganizationId")) {
                setOrganizationId(jsonObject.getString("OrganizationId"));
                CommonConstants.organization_id = getOrganizationId();
            }
            if (jsonObject.has("DivisionId")) {
                setDivisionId(jsonObject.getString("DivisionId"));
                CommonConstants.division_id = getDivisionId();
            }
            // Menus is required, and the list is built locally and assigned only after the loop,
            // so menus stays null if any menu or child fails to parse.
            JSONArray menus = jsonObject.getJSONArray("Menus");
            List<MenusBean> menusBeans = new ArrayList<>();
            for (int i = 0; i < menus.length(); i++) {
                MenusBean menusBean = new MenusBean();
                JSONObject jo = menus.getJSONObject(i);
                if (jo.has("Title")) {
                    menusBean.setTitle(jo.getString("Title"));
                }
                if (jo.has("Code")) {
                    menusBean.setCode(jo.getString("Code"));
                }
                // Children is required for each menu while Title and Code are optional; every
                // child must have both Title and Code.
                JSONArray array = jo.getJSONArray("Children");
                // This local list shadows the field, which is reached through this.childrenBeans
                // below.
                List<MenusBean.ChildrenBean> childrenBeans = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject1 = array.getJSONObject(j);
                    MenusBean.ChildrenBean childrenBean = new MenusBean.ChildrenBean();
                    childrenBean.setTitle(jsonObject1.getString("Title"));
                    String code = jsonObject1.getString("Code");
                    // No excluded code starts with "5", so each such child ends up both in the
                    // flat list and in its menu as the same object; for example "5a" is added
                    // here, gets its code next, and is renamed "LED" below, and the flat list sees
                    // both changes.
                    if (code.startsWith("5")) {
                        this.childrenBeans.add(childrenBean);
                    }
                    childrenBean.setCode(code);
                    //以下设备类型不加入菜单
                    if ("11".equals(code)) {
                        continue;
                    }
                    if ("2e".equals(code)) {
                        continue;
                    }
                    if ("21".equals(code)) {
                        continue;
                    }
                    if ("22".equals(code)) {
                        continue;
                    }
                    if ("2b".equals(code)) {
                        continue;
                    }
                    if ("2c".equals(code)) {
                        continue;
                    }
                    if ("25".equals(code)) {
                        continue;
                    }
                    if ("26".equals(code)) {
                        continue;
                    }
                    if ("27".equals(code)) {
                        continue;
                    }
                    if ("28".equals(code)) {
                        continue;
                    }
                    if ("29".equals(code)) {
                        continue;
                    }
                    if ("2d".equals(code)) {
                        continue;
                    }
                    if ("41".equals(code)) {
                        continue;
                    }
                    if ("45".equals(code)) {
                        continue;
                    }
                    if ("46".equals(code)) {
                        continue;
                    }
                    if ("47".equals(code)) {
                        continue;
                    }
                    if ("48".equals(code)) {
                        continue;
                    }
                    // Only the title changes; the child is still added to the menu.
                    if ("5a".equals(code) || "5f".equals(code)) {
                        childrenBean.setTitle("LED");
                    }
                    // This exclusion runs after the rename, but none of these codes is "5a" or
                    // "5f", so the order has no effect.
                    if ("61".equals(code) || "71".equals(code) || "81".equals(code) || "91".equals(code)) {
                        continue;
                    }
                    childrenBeans.add(childrenBean);
                }
                menusBean.setChildren(childrenBeans);
                menusBeans.add(menusBean);
            }
            setMenus(menusBeans);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the live list, so a caller that changes it changes this bean.
     */
    public LinkedList<MenusBean.ChildrenBean> getChildrenBeans() {
        return childrenBeans;
    }

    public int getSuccStat() {
        return succStat;
    }

    public void setSuccStat(int succStat) {
        this.succStat = succStat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * One top-level menu: title and code stay null when absent from the JSON, and logoRes is never
     * set by the parser, so it stays 0 unless a caller sets it.
     */
    public static class MenusBean implements Serializable {
        private String title;
        private String code;
        private List<ChildrenBean> children;
        private int logoRes;

        public int getLogoRes() {
            return logoRes;
        }

        public void setLogoRes(int logoRes) {
            this.logoRes = logoRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }
        /**
         * One menu entry; an instance can sit in a menu's children and in the outer flat list at
         * once, so an edit shows in both.
         */
        public static class ChildrenBean implements Serializable {
            private String title;
            private String code;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
