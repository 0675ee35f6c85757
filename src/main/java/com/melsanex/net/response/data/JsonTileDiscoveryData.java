/*
 * Extends discovery parsing for a tile screen: instead of resource groups, it reads a
 * "tileDiscovery" object whose deliverables each describe one tile. Tiles stored in settings are
 * loaded into tileData first. Each deliverable then either updates the matching tile or adds a new
 * one, and when its link or image data are incomplete it falls back to a tile with no link or
 * icons. For non-native tiles, the image URLs chosen for the screen density become download
 * records through addResource, and resourceToFileMap links each record's key to a file name under
 * the tile's folder. All of this runs from the base constructor, which calls the overridden
 * parseData.
 */
package com.melsanex.net.response.data;

import android.util.DisplayMetrics;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discovery data for the tile app.
 */
public class JsonTileDiscoveryData extends JsonDiscoveryData {

    /**
     * These three fields are filled by parseData inside the base constructor, so they carry no
     * initializers: an initializer added here would run after super returns and overwrite what was
     * parsed.
     */
    public Map<String, String> resourceToFileMap;
    protected ArrayList<Tile> tileData;
    protected int userID;

    public JsonTileDiscoveryData(String value, String env, NetworkService.UpdateListener listener) throws EPOCException {
        // Parsing is done by the time super returns; if the response was empty or held only an
        // error code, tileData and resourceToFileMap stay null and userID stays 0.
        super(value, env, listener);
    }

    // Called from parseData for each tile resource entry
    private DbDirtyList addResource(String URL) {
        // Strip off http:// (or https://) part of URL
        if(URL.startsWith("http://"))
            URL = URL.substring(7);

        if(URL.startsWith("https://"))
            URL = URL.substring(8);

        // Split off hostname from filepath
        String hostname = "";
        String endpoint = "";
        String resource = "";
        int pos = URL.indexOf("/");

        // A URL with no slash, or one starting with a slash, is kept whole as the hostname, with
        // empty endpoint and resource.
        if(pos > 0) {
            hostname = URL.substring(0,pos);
            endpoint = URL.substring(pos + 1);
            pos = endpoint.lastIndexOf("/");
            // With no further slash, e.g. "img.host/icon.png", the endpoint is "icon.png" and
            // resource stays "".
            if(pos > 0)
                resource = endpoint.substring(pos + 1);
        } else
            hostname = URL;

        // Image records are typed 2 and use update type 1, the same as the base class's listed
        // resources.
        DbDirtyList drec = new DbDirtyList(env, resource, 2 /*dataType*/, hostname, endpoint, 1 /*updateType*/);
        resources.add(drec);

        return(drec);
    }

    // Check that the named entry resolves to a location below the given folder
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Canonical paths resolve "." and "..", and drop the folder's trailing slash, so the
            // separator is added back. A name like "../x" resolves outside and fails; "" or "."
            // resolve to the folder itself and fail. The separator also stops a sibling such as
            // "../tileapp2/x" from passing as a prefix match.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Find the tile with the given name
    private Tile findTile(String nameStr) {
        // Linear search on exact name that returns the first match; loadTileData must have filled
        // tileData first.
        for(Tile t : tileData) {
            if(t.name.equals(nameStr))
                return t;
        }

        return null;
    }

    // Load the stored state of the tile app
    private void loadTileData() {
        // Replaces any earlier list, so each parse starts from what settings hold.
        tileData = new ArrayList<Tile>();

        String tilesstr = Epoc.getInstance().getSettings().getDiscoveryTiles();
        if(tilesstr != null && tilesstr.length() > 0) {
            // Tiles are separated by ';' and fields by '#', in the order Tile(String[]) reads
            // them. String.split drops trailing empty fields, so empty fields at the end take that
            // constructor's defaults.
            String[] tiles = tilesstr.split(";");

            for(int i = 0; i < tiles.length; i++) {
                String tileStr = tiles[i];
                // This local array shadows the field, hence this.tileData below; each tile string
                // must split into at least seven fields.
                String[] tileData = tileStr.split("#");
                this.tileData.add(new Tile(tileData));
            }
        }
    }

    public ArrayList<Tile> getTileData() {
        return tileData;
    }

    public int getUserID() {
        return userID;
    }

    // Overrides method of base class to parse discovery data for Tile app
    @Override
    protected void parseData(JSONObject data) throws EPOCException {
        // Determine device density
        DisplayMetrics m = Epoc.getAppContext().getResources().getDisplayMetrics();
        // A density of 1.0 or below selects the medium images, above it the high ones.
        boolean isLowDensity = (m.density <= 1.0);

        // Recreated on every parse, so it holds keys from this response only.
        resourceToFileMap = new HashMap<String, String>();

        // Read in previous values of tile status...
        loadTileData();

        try {
            // "tileDiscovery", "userid" and "deliverables" are required; a missing one throws and
            // aborts the whole parse as EPOCJSONException.
            JSONObject json = data.getJSONObject("tileDiscovery");
            if(json != null) {
                String resourceFolder = Epoc.getInstance().getDataPath() + "files/tileapp/";
                userID = json.getInt("userid");

                // Parse through list of "deliverables"
                JSONArray deliverables = json.getJSONArray("deliverables");

                if(deliverables != null) {
                    EpocLogger.debug("Parsing " + deliverables.length() + " tile discovery items");

                    for(int i = 0; i < deliverables.length(); i++) {
                        JSONObject deliv = deliverables.getJSONObject(i);

                        if(deliv != null) {
                            // Get the tiledata entries for this deliverable item
                            String enabledStr = deliv.getString("enabled");
                            String resourceName = deliv.getString("tileName");

                            // The tile name becomes a folder below resourceFolder, so a name that
                            // resolves anywhere else is skipped.
                            if (!isInsideFolder(resourceFolder, resourceName)) {
                                EpocLogger.debug("Skipping tile with invalid name " + resourceName);
                                continue;
                            }

                            // optString gives "" for absent fields, so an absent tileType counts
                            // as non-native below.
                            String version = deliv.optString("version");
                            String tileType = deliv.optString("tileType");
                            String titleStr = deliv.optString("tileTitle");
                            String position = deliv.optString("tilePosition");
                            String alertMsg = deliv.optString("alertMsg");

                            // Find this tile in the app's internal "tileData" array
                            Tile tile;

                            try {
                                // A missing "linkUrl", "baseUrl", "appendUrl" or "tileImages", or
                                // an image lacking "imageType" or "imageUrl", throws here and
                                // sends this deliverable to the catch below.
                                JSONObject lurls = deliv.getJSONObject("linkUrl");
                                String baseUrl = lurls.getString("baseUrl");
                                String appendUrl = lurls.getString("appendUrl");
                                String urlStr = baseUrl + appendUrl;
                                String titleIconURL = null, tileIconURL = null;

                                JSONArray images = deliv.getJSONArray("tileImages");
                                if(images != null) {
                                    // If an image type repeats, the later entry wins; types for
                                    // the other density are ignored, so either URL may stay null.
                                    for(int j = 0; j < images.length(); j++) {
                                        JSONObject opts = images.getJSONObject(j);

                                        if(opts != null) {
                                            String imageType = opts.getString("imageType");

                                            if (imageType.equals("highTileImage") && !isLowDensity)
                                                tileIconURL = opts.getString("imageUrl");

                                            if (imageType.equals("highTitleImage") && !isLowDensity)
                                                titleIconURL = opts.getString("imageUrl");

                                            if (imageType.equals("mediumTileImage") && isLowDensity)
                                                tileIconURL = opts.getString("imageUrl");

                                            if (imageType.equals("mediumTitleImage") && isLowDensity)
                                                titleIconURL = opts.getString("imageUrl");
                                        }
                                    }
                                }

                                tile = findTile(resourceName);

                                if(tile != null) {
                                    // If the version differs then update the tile
                                    if (version.length() > 0 && !tile.getVersion().equals(version)) {
                                        EpocLogger.debug("Updating discovered tile " + resourceName);
                                        tile.updateTile(enabledStr.equals("true"), resourceName, urlStr, version, titleStr, resourceFolder + resourceName + "/titleicon.png", resourceFolder + resourceName + "/tileicon.png", tileType, position, alertMsg);
                                    } else if (!String.valueOf(tile.getEnabled()).equals(enabledStr)) {
                                        EpocLogger.debug("Updating discovered tile " + resourceName + " enabled=" + enabledStr);
                                        tile.setEnabled(enabledStr.equals("true"));
                                    }
                                } else {
                                    // It's a new tile, so add it to our internal dataset...
                                    EpocLogger.debug("Adding discovered tile " + resourceName);
                                    // New tiles are added whether enabled or not, unlike in the
                                    // fallback path, and their icon paths point into the tile's
                                    // own folder.
                                    tileData.add(new Tile(enabledStr.equals("true"), resourceName, urlStr, version, titleStr, resourceFolder + resourceName + "/titleicon.png", resourceFolder + resourceName + "/tileicon.png", tileType, position, alertMsg));
                                }

                                // Non-native tiles need their images downloaded
                                if(!tileType.equals("native")) {
                                    // Each non-native tile adds up to two download records, title
                                    // icon first and tile icon second, one for each image listed.
                                    // Each one is keyed to its file name within the tile's folder.
                                    DbDirtyList drec;
                                    // These records are added on every parse, whether or not the
                                    // tile itself changed.
                                    if(titleIconURL != null) {
                                        drec = addResource(titleIconURL);
                                        // The value is relative to resourceFolder, e.g. tile
                                        // "news" gives "news/titleicon.png", the same file as the
                                        // tile's titleIconPath.
                                        resourceToFileMap.put(drec.getBaseUri() + drec.getEndPoint() + drec.getId(), resourceName + "/titleicon.png");
                                    }
                                    if(tileIconURL != null) {
                                        drec = addResource(tileIconURL);
                                        resourceToFileMap.put(drec.getBaseUri() + drec.getEndPoint() + drec.getId(), resourceName + "/tileicon.png");
                                    }
                                }

                            } catch(JSONException e) {
                                // Reached before any tile change or record for this deliverable
                                // was made. An existing tile keeps its url and icon paths, and an
                                // empty version keeps the stored one.
                                if(resourceName != null && enabledStr != null) {
                                    tile = findTile(resourceName);

                                    // Have all the fields required to create a native tile...
                                    if(tile != null) {
                                        EpocLogger.debug("Updating discovered tile " + resourceName);
                                        tile.updateTile(enabledStr.equals("true"), resourceName, version, titleStr, tileType, position, alertMsg);
                                    } else if(enabledStr.equals("true")) {
                                        EpocLogger.debug("Adding discovered tile " + resourceName);
                                        tileData.add(new Tile(enabledStr.equals("true"), resourceName, version, titleStr, tileType, position, alertMsg));
                                    }
                                }
                            }

                        } // End of "deliverable" processing
                    } // End of "deliverables" list processing
                }
            }

        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseData", data.toString());
        }
    }

    /**
     * Mutable state of one tile; name is the key findTile matches on.
     */
    public class Tile {
        private boolean enabled;
        private String name;
        private String url;
        private String version;
        private String title;
        private String titleIconPath;
        private String tileIconPath;
        private String tileType;
        private String position;
        private String alertMsg;

        Tile(boolean _enabled, String _name, String _url, String _version, String _title, String _titleIconPath, String _tileIconPath, String _tileType, String _position, String _alertMsg) {
            enabled = _enabled;
            name = _name;
            url = _url;
            version = _version;
            title = _title;
            titleIconPath = _titleIconPath;
            tileIconPath = _tileIconPath;
            tileType = _tileType;
            position = _position;
            alertMsg = _alertMsg;
        }

        // Tile without a link URL or icons
        Tile(boolean _enabled, String _name, String _version, String _title, String _tileType, String _position, String _alertMsg) {
            enabled = _enabled;
            name = _name;
            url = "";
            version = _version;
            title = _title;
            titleIconPath = "";
            tileIconPath = "";
            tileType = _tileType;
            position = _position;
            alertMsg = _alertMsg;
        }

        // Tile restored from its stored '#'-separated fields
        protected Tile(String[] tiledata) {
            // Any enabled text other than "true" reads as false.
            name = tiledata[0];
            url = tiledata[1];
            version = tiledata[2];
            enabled = tiledata[3].equals("true");
            title = tiledata[4];
            titleIconPath = tiledata[5];
            tileIconPath = tiledata[6];
            // A string with only seven fields gets type "web", position "-1" and a null alert
            // message.
            if(tiledata.length > 7)
                tileType = tiledata[7];
            else
                tileType = "web";
            if(tiledata.length > 8)
                position = tiledata[8];
            else
                position = "-1";
            if(tiledata.length > 9)
                alertMsg = tiledata[9];
            else
                alertMsg = null;
        }

        // Accessors...
        public String getAlertMsg() {
            return alertMsg;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getTileIconPath() {
            return tileIconPath;
        }

        public String getTileType() {
            return tileType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleIconPath() {
            return titleIconPath;
        }

        public String getURL() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setEnabled(boolean newVal) {
            enabled = newVal;
        }

        protected void updateTile(boolean _enabled, String _name, String _url, String _version, String _title, String _titleIconPath, String _tileIconPath, String _tileType, String _position, String _alertMsg) {
            // Replaces every field, name included, with no checks for empty values.
            enabled = _enabled;
            name = _name;
            url = _url;
            version = _version;
            title = _title;
            titleIconPath = _titleIconPath;
            tileIconPath = _tileIconPath;
            tileType = _tileType;
            position = _position;
            alertMsg = _alertMsg;
        }

        // Leaves url and icon paths alone; empty version, title or tile type keep the current value
        protected void updateTile(boolean _enabled, String _name, String _version, String _title, String _tileType, String _position, String _alertMsg) {
            enabled = _enabled;
            name = _name;

            if(_version != null && _version.length() > 0)
                version = _version;

            if(_title != null && _title.length() > 0)
                title = _title;

            if(_tileType != null && _tileType.length() > 0)
                tileType = _tileType;

            // Position and alert message are always overwritten, even with empty values.
            position = _position;

            alertMsg = _alertMsg;
        }
    }
}
