/*
 * Models one billboard notification as a DbBillBoardData row plus a list of DbBillBoardResource
 * rows, filled by addResource, loadResources or resourceLoaded. resourceLoaded writes image bytes
 * to a file under the storage path and stores that path, and stores any other resource as text.
 * The "rules.json" resource is parsed once into a cached descriptor that supplies the action,
 * subscription, cycles and endurance values. isValid combines the loaded state, action,
 * subscription and date window into one verdict, and isFresh and canDisplay build on it. setRead
 * and showed persist the row through the application DAO.
 */
package com.melsanex.data.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.commercial.data.model.EssentialPointsDataModel;
import com.melsanex.core.ApplicationManager;
import com.melsanex.core.NavigationManager;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbBillBoardData;
import com.melsanex.data.sqllite.data.DbBillBoardResource;
import com.melsanex.epocexception.EPOCException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BillBoards model
 */
public class BillBoard extends NotificationMessage {

    /**
     * Marks an absent publish or expiration date; if either date equals it, isValid skips the date
     * and show-count checks and returns true.
     */
    private static final int DUMMY_VALUE = -1;
    private DbBillBoardData dbData;
    private ArrayList<DbBillBoardResource> resources;
    /**
     * Set by isValid when the current time falls outside the publish/expiration window, or by the
     * setter; nothing here deletes the billboard.
     */
    private boolean toDelete;
    /**
     * False while any added resource has no data; recomputed over the whole list by
     * resourceLoaded.
     */
    private boolean resourcesLoaded;
    /**
     * Cached "content" object of rules.json; stays null until that resource has data, so lookups
     * retry on each call until then.
     */
    private JSONObject descriptor;

    public BillBoard(DbBillBoardData dbData) {
        super(1);
        this.dbData = dbData;
        resources = new ArrayList<>();
        // The resource list starts empty, so nothing is pending yet.
        resourcesLoaded = true;
    }

    @Override
    public String getId() {
        return dbData.getId();
    }

    @Override
    public boolean isRead() {
        return dbData.isRead();
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    @Override
    public void setRead() {
        // Writes only on the first call; a DAO failure is logged and the in-memory read flag stays
        // set.
        if (!isRead()) {
            dbData.setRead();
            try {
                Epoc.getInstance().getDAO().updateData(dbData);
            } catch (EPOCException e) {
                e.logException();
            }
        }
    }

    @Override
    public void showed() {
        // Every call increments the show counter and persists it, unlike resetShowed.
        dbData.showed();
        try {
            Epoc.getInstance().getDAO().updateData(dbData);
        } catch (EPOCException e) {
            e.logException();
        }
    }

    public DbBillBoardData getDbData() {
        return dbData;
    }

    private JSONObject getJsonDescriptor() {
        if (descriptor == null) {
            DbBillBoardResource bbr = getResourceByName("rules.json");
            if (bbr != null && bbr.getData() != null) {
                String json = new String(bbr.getData());
                try {
                    descriptor = new JSONObject(json);
                } catch (JSONException e) {
                    try {
                        // Retries once with a closing brace appended, e.g. a text that lacks only
                        // its final "}" then parses.
                        json += "}";
                        descriptor = new JSONObject(json);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (descriptor != null) {
                    try {
                        // If "content" is missing, the exception is printed and the whole parsed
                        // object stays cached as the descriptor.
                        descriptor = descriptor.getJSONObject("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return descriptor;
    }

    public String getAction() {
        JSONObject obj = getJsonDescriptor();
        String action = obj == null ? "" : obj.optString("action");
        // EP links are swapped for the revised URL; a null revision yields "", which isValid
        // treats as invalid.
        if (action.startsWith("epoc://ep")) {
            String revisedAction = EssentialPointsDataModel.getRevisedEPUrl(action);
            action = revisedAction == null ? "" : revisedAction;
        }
        return action;
    }


    public String getSubscriptionLevel() {
        JSONObject obj = getJsonDescriptor();
        return obj == null ? "" : obj.optString("subscription");
    }

    public int getCycles() {
        JSONObject obj = getJsonDescriptor();
        // Returns 0 when there is no descriptor or no "cycles" key, which makes isValid's show
        // limit 0.
        return obj == null ? 0 : obj.optInt("cycles");
    }

    public int getEndurance() {
        JSONObject obj = getJsonDescriptor();
        return obj == null ? 0 : obj.optInt("endurance");
    }

    private void writeFileOnSDCARD(byte[] data, String path) {
        try {
            //create
            File file = new File(path);
            // Creates the parent folders so file creation below can succeed for a new billboard
            // id.
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            //delete if exist
            if (!file.createNewFile()) {
                file.delete();
                file.createNewFile();
            }

            FileOutputStream os;
            os = new FileOutputStream(file);
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Removes any partial file, so resourceLoaded's exists check fails and the resource
            // stays unloaded.
            new File(path).delete();
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
        }
    }

    public void resourceLoaded(String id, byte[] data) {
        DbBillBoardResource bbr;
        // Recomputed from every resource on each call, not just the matched one, so the field
        // reflects the whole list.
        boolean resourcesLoaded = true;
        for (int i = 0; i < resources.size(); i++) {
            bbr = resources.get(i);
            if (bbr.getResourceName().equals(id)) {
                if (isResourceAnImage(bbr.getResourceName())) {
                    // E.g. storage path "/s", id "7", name "a.png" gives "/s/billboard/7/a.pngd";
                    // getImage builds the same name.
                    String path = Epoc.getInstance().getStorageHandler().getStoragePath() + "/billboard/" + getId() + "/" + bbr.getResourceName() + "d";
                    // A resource name that resolves outside the billboard folder is not written
                    // and stays unloaded.
                    if (isInBillBoardFolder(path)) {
                        writeFileOnSDCARD(data, path);
                        // For images the stored data is the file path, set only if the write left
                        // a file behind.
                        if (new File(path).exists()) bbr.setData(path);
                    }
                } else {
                    // store whatever is in the json file.
                    bbr.setData(new String(data));
                }
            }
            // An unmatched resource without data also keeps the flag false.
            if (!bbr.isDataLoaded()) resourcesLoaded = false;
        }
        this.resourcesLoaded = resourcesLoaded;
    }

    public DbBillBoardResource getResourceByName(String id) {
        for (DbBillBoardResource dar : resources) {
            if (dar.getResourceName().equals(id)) {
                return dar;
            }
        }
        return null;
    }

    public void updateResourceOnDataBase(String resId, DAO dao) {
        DbBillBoardResource bbr;
        bbr = getResourceByName(resId);
        try {
            dao.updateData(bbr);
        } catch (EPOCException e) {
            e.logException();
        }
    }

    public boolean areAllResourcesLoaded() {
        return resourcesLoaded;
    }

    public void addResource(DbBillBoardResource res) {
        resources.add(res);
        if (!res.isDataLoaded()) {
            resourcesLoaded = false;
        }
    }

    private boolean isInBillBoardFolder(String path) {
        try {
            String base = new File(Epoc.getInstance().getStorageHandler().getStoragePath() + "/billboard").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring the separator after the base rejects both the base itself and sibling
            // folders such as "billboardX".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isResourceAnImage(String name) {
        name = name.toLowerCase();
        // A substring test, not a suffix test, so "a.PNG" and "a.png.txt" both count as images.
        return name.contains(".png") || name.contains(".gif") || name.contains(".jpg");
    }

    public Bitmap getImage() {
        for (DbBillBoardResource resource : resources) {
            if (!isResourceAnImage(resource.getResourceName())) continue;
            String path = Epoc.getInstance().getStorageHandler().getStoragePath() + "/billboard/" + getId() + "/" + resource.getResourceName();
            // The folder check uses the same "d"-suffixed name that resourceLoaded writes.
            if (!isInBillBoardFolder(path + "d")) continue;
            File f = new File(path);
            path += "d";
            // A file saved without the "d" suffix is renamed to the suffixed name before decoding.
            if (f.exists()) f.renameTo(new File(path));
            // Returns the first image resource's bitmap even when decoding gives null; later
            // images are not tried.
            Bitmap b = BitmapFactory.decodeFile(path);
            return b;
        }
        return null;
    }

    public void delete(DAO dao) {
        // Resource rows are removed before the billboard row, both matched on this billboard's id.
        dao.deleteRecord("billboards_resources_table", "bb_id" + "=" + getId());
        dao.deleteRecord("billboards_table", "id" + "=" + getId());
    }

    public void loadResources(DAO dao) {
        DbBillBoardResource res;
        Cursor c = dao.getTableCursor("billboards_resources_table", "bb_id" + "=" + getId(), null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Rows named "shown" are skipped, and the loaded flag is not changed here.
                    if (!c.getString(c.getColumnIndex("res_name")).equals("shown")) {
                        res = new DbBillBoardResource(c);
                        resources.add(res);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
    }

    public void add2DataBase(DAO dao) throws EPOCException {
        dao.insertData(dbData);
        for (DbBillBoardResource resource : resources) {
            // "shown" entries are not inserted; an EPOCException from any insert stops the loop
            // and propagates.
            if (!resource.getResourceName().equals("shown"))
                dao.insertData(resource);
        }
    }

    public JSONObject getDiscoveryJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", dbData.getId());
        obj.put("version", dbData.getVersion());
        return obj;
    }

    @Override
    public long getExpirationDate() {
        return dbData.getExpiration();
    }

    @Override
    public long getPublishDate() {
        return dbData.getPublishDate();
    }

    @Override
    public boolean isFresh() {
        // Hides every (endurance+1)-th show after the first endurance shows; e.g. endurance 3:
        // shows 0–2 are fresh, show 3 is not ((3+1)%4==0), show 4 is again. With endurance 0 the
        // result is always false.
        return isValid() && (dbData.getShowed() < getEndurance() || (dbData.getShowed() + 1) % (getEndurance() + 1) != 0);
    }

    @Override
    public boolean isValid() {
        if (!resourcesLoaded) return false;
        String url = getAction();
        if (TextUtils.isEmpty(url)) return false;
        // EP actions return only whether the original action's EP exists, skipping the
        // subscription and date checks.
        if (url.startsWith("epoc://ep")) {
            JSONObject obj = getJsonDescriptor();
            return EssentialPointsDataModel.doesEPExist(obj == null ? "" : obj.optString("action"));
        }
        // Non-http actions are valid only if the navigation manager can handle them.
        if (!url.startsWith("http") && !Epoc.getInstance().getNavigationManager().canNavigate(url)) {
            return false;
        }
        String sub = getSubscriptionLevel();
        // "All" skips the check; any other level must equal the user's effective level exactly.
        if (sub.compareTo("All") != 0) {
            AuthorizationLevel cAuth = AuthorizationLevel.parse(sub);
            AuthorizationLevel myAuthLevel = Epoc.getAuthCredentials().getAuthlevel();
            if (myAuthLevel.getLevelValue() >= AuthorizationLevel.ESSENTIALS.getLevelValue()) {
                // For users at ESSENTIALS or above: in an active trial, the level from before the
                // trial is used (ESSENTIALS if none was stored); with an expired subscription, RX
                // is used.
                if (Epoc.getAuthCredentials().isTrialCurrentlyActive() || Epoc.getAuthCredentials().isSubscriptionExpired()) { //if it is in trial or subscription expired, we need to know the original level
                    int value;
                    if (Epoc.getInstance().getSettings().getPrevTrialLevel() != -1) {
                        value = Epoc.getInstance().getSettings().getPrevTrialLevel();
                    } else value = AuthorizationLevel.ESSENTIALS.getLevelValue();
                    if (Epoc.getAuthCredentials().isTrialCurrentlyActive())
                        myAuthLevel = AuthorizationLevel.parseAuthLevel(value);
                    else myAuthLevel = AuthorizationLevel.RX;
                }
            }
            if (cAuth.getLevelValue() != myAuthLevel.getLevelValue()) {
                return false;
            }
        }
        if (dbData.getExpiration() != DUMMY_VALUE && dbData.getPublishDate() != DUMMY_VALUE) {
            if (isSuppressed()) {
                return false;
            }
            if (dbData.getPublishDate() <= System.currentTimeMillis() && System.currentTimeMillis() <= dbData.getExpiration()) {
                // The show limit is endurance times cycles, e.g. endurance 2 and cycles 3 allow
                // shows 0–5.
                return dbData.getShowed() < getEndurance() * getCycles();
            } else {
                // Outside the window the billboard is marked for deletion and the method falls
                // through to false.
                toDelete = true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * A billboard can be shown whenever it is valid, whoever added it.
     */
    @Override
    public boolean canDisplay(boolean addedByUser) {
        return isValid();
    }

    @Override
    protected boolean isSuppressed() {
        return alreadyEnrolled();
    }

    private boolean alreadyEnrolled() {
        // TODO implement this
        return false;
    }

    public void resetShowed() {
        // Clears only the in-memory counter; no DAO update is made here.
        dbData.resetShowed();
    }
}
