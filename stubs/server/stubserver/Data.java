// The data of the replacement server (see ReplacementServer), as read with Gson from the JSON data file:
// field names are the JSON keys. Everything is held in memory and changed in place while the server runs.
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    boolean available;                                           // answer of a=usepem
    JsonObject version = new JsonObject();                       // version.json, passed through as is
    Map<String, Company> companies = new HashMap<>();            // company id -> start picture
    Map<String, String> pictures = new LinkedHashMap<>();        // served path -> file relative to the data file
    List<User> users = new ArrayList<>();
    List<Message> messages = new ArrayList<>();                  // kind "inbox" (private) or "notice" (public)
    List<PictureSet> pictureSets = new ArrayList<>();
    List<Edition> editions = new ArrayList<>();
    Map<String, Article> articles = new HashMap<>();             // nsid -> article
    List<Group> forums = new ArrayList<>();
    List<Topic> threads = new ArrayList<>();
    Map<String, List<Headline>> headlines = new HashMap<>();     // headline column id -> entries
    List<Map<String, String>> groupPurchase = new ArrayList<>(); // loc, title, image, price, bought, endtime
    Map<String, List<String>> favouriteForums = new HashMap<>(); // uid -> fids
    Map<String, List<String>> favouriteThreads = new HashMap<>();// uid -> tids
    Map<String, Integer> oauth = new HashMap<>();                // "waytype:openid" -> uid

    static final class Company { String startPic = ""; String picTime = "0"; }

    static final class User {
        int uid;
        String username = "", password = "", nickname = "", email = "", qq = "", userhash = "", face = "";
    }

    static final class Message { String id = "", kind = "", from = "", title = "", content = "", time = "", avatar = ""; int to; }

    static final class PictureSet {
        String id = "", company = "", title = "", content = "", time = "";
        List<String> pictures = new ArrayList<>();
    }

    static final class Edition { String id = "", date = ""; List<Page> pages = new ArrayList<>(); }

    static final class Page { String name = ""; List<Row> articles = new ArrayList<>(); }

    static final class Row { String id = "", nsid = ""; }

    static final class Article {
        String title = "", subtitle = "", introtitle = "";
        List<String> paragraphs = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
    }

    static final class Group { String name = ""; List<Column> list = new ArrayList<>(); }

    static final class Column { String fid = "", name = ""; List<Column> sub = new ArrayList<>(); }

    static final class Topic {
        String tid = "", fid = "", subject = "", type = "";
        boolean top, digest, highlight;
        Map<String, String> activity;                            // location, start, end, status, description
        List<Floor> floors = new ArrayList<>();                  // floor 0 is the thread's first post
    }

    static final class Floor {
        int authorid;
        String author = "", content = "", postdate = "";
        List<String> attachments = new ArrayList<>();
    }

    static final class Headline { String tid = "", title = "", img = ""; }
}
