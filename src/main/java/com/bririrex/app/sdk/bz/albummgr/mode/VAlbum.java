/*
 * Keeps a process-wide registry of albums, one per device name, and maps devices, BSSIDs and file
 * paths to album ids. putAlbum fills the static set and remembers the album named "other". Every
 * id lookup that misses falls back to that album's id and then to NUKNOWN_ID, so albums should be
 * registered before files compute their album ids.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashSet;

/**
 * 影集
 */
public class VAlbum {
    /**
     * Set identity comes from devName alone (see equals), so the set holds at most one album per
     * device name.
     */
    private static HashSet<VAlbum> albums = new HashSet<>();
    private static VAlbum otherAlbum;

    public static final int NUKNOWN_ID = -1000;

    /**内部id*/
    public int id = NUKNOWN_ID;
    /** 名称，UI显示*/
    public String name;
    /** 设备名称，对应设备标识*/
    public String devName;
    /**创建时间*/
    public long createTime;

    /**
     * The remove before add matters: HashSet.add keeps an existing equal element, so without the
     * remove a refreshed album with the same devName but a new id or name would be dropped. The
     * "other" album is stored both in the set and in otherAlbum.
     */
    public static void putAlbum(VAlbum a) {
        if(a == null) {
            return;
        }
        if(a.devName.equals("other")) {
            otherAlbum = a;
        }
        albums.remove(a);
        albums.add(a);
    }

    public static int getOtherId() {
        if(otherAlbum!=null) {
            return otherAlbum.id;
        }
        return NUKNOWN_ID;
    }

    public static VAlbum getOtherAlbum() {
        return otherAlbum;
    }

    public static boolean isContain(Device d) {
        if(d!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(d.bssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isContain(String devName) {
        if(devName!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(devName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any registered album with the id returns true. Only when withOther is false is otherAlbum
     * checked as a further match.
     */
    public static boolean isContain(int id, boolean withOther) {
        for(VAlbum a:albums) {
            if(a.id == id) {
                return true;
            }
        }
        if (!withOther){
            return otherAlbum != null ? otherAlbum.id == id : false;
        }
        return false;
    }

    public static VAlbum getAlbum(Device d) {
        if(d!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(d.bssid)) {
                    return a;
                }
            }
        }
        return null;
    }

    public static VAlbum getAlbum(String devName) {
        if(devName!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(devName)) {
                    return a;
                }
            }
        }
        return null;
    }

    public static VAlbum getAlbum(int id) {
        for(VAlbum a:albums) {
            if(a.id == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Matches the device's bssid against devName. A null device or no match yields the other
     * album's id, or NUKNOWN_ID if none is registered.
     */
    public static int getIdByDevice(Device d) {
        if(d!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(d.bssid)) {
                    return a.id;
                }
            }
        }
        if(otherAlbum!=null) {
            return otherAlbum.id;
        }
        return NUKNOWN_ID;
    }

    public static int getIdByBssid(String bssid) {
        if(bssid!=null) {
            for(VAlbum a:albums) {
                if(a.devName.equals(bssid)) {
                    return a.id;
                }
            }
        }
        if(otherAlbum!=null) {
            return otherAlbum.id;
        }
        return NUKNOWN_ID;
    }

    /**
     * The device name is taken from the path's parent folder, after its last dot:
     * "/a/b/dir.XYZ/f.jpg" splits into five parts, giving folder "dir.XYZ" and name "XYZ". A
     * folder without a dot is used whole. Paths with fewer than three parts, or an empty folder
     * name, fall through to the other album.
     */
    public static int getIdByPath(String path) {
        if(path!=null) {
            String[] spPath = path.split("/");
            if(spPath.length>2) {
                String temp = spPath[spPath.length-2];
                if(temp.length()>0) {
                    int idx = temp.lastIndexOf(".");
                    String devName = temp.substring(idx+1);
                    // The name is converted to BSSID form when StringUtils accepts it. A
                    // "_ddp_rear" suffix is stripped, its prefix converted, and the suffix
                    // re-appended, so such names still match an album registered with the suffix.
                    if(StringUtils.isAbleToWifiBssid(devName)) {
                        devName = StringUtils.toWifiBssid(devName);
                    }
                    if(devName.endsWith("_ddp_rear")){
                        devName = devName.substring(0, devName.indexOf("_ddp_rear"));
                        devName = StringUtils.toWifiBssid(devName) + "_ddp_rear";
                    }
                    for(VAlbum a:albums) {
                        if(a.devName.equals(devName)) {
                            return a.id;
                        }
                    }
                }
            }
        }
        if(otherAlbum!=null) {
            return otherAlbum.id;
        }
        return NUKNOWN_ID;
    }

    /**
     * Only devName takes part, matching equals; id, name and createTime do not.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((devName == null) ? 0 : devName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VAlbum other = (VAlbum) obj;
        if (devName == null) {
            if (other.devName != null) {
                return false;
            }
        } else if (!devName.equals(other.devName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "VAlbum [id=" + id + ", name=" + name + ", devName=" + devName + ", createTime=" + createTime + "]";
    }
}
