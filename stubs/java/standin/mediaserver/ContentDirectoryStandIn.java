// Stand-in media server's ContentDirectory: a small music catalogue (two albums, an artists
// folder) whose tracks are WAV files the server makes at start. Browse pages with
// StartingIndex/RequestedCount and reports TotalMatches; Search parses the UPnP search criteria
// (and/or, parentheses, =, !=, contains, doesNotContain, derivedfrom, exists) and matches them
// against title, artist, album and class.
package standin.mediaserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.container.MusicAlbum;
import org.jupnp.support.model.container.MusicArtist;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.MusicTrack;

/**
 * Serves a fixed in-memory catalogue held in nodes, which the constructor builds through add; add
 * links each node into its parent's children list. The two artist containers reuse the album track
 * nodes, so those tracks keep their album as parent. browse and search each pick a list of nodes
 * and hand it to page. page slices the list, turns each node into a DIDL object through toDidl,
 * and returns the DIDL-Lite XML with the returned and total counts. Criteria evaluates the parsed
 * criteria tokens against one node at a time.
 */
public class ContentDirectoryStandIn extends AbstractContentDirectoryService {

    /** One catalogue entry: a folder, album, artist or track. */
    static class Node {
        final String id, parentId, cls, title, artist, album;
        final int seconds;
        final List<Node> children = new ArrayList<>();

        Node(String id, String parentId, String cls, String title, String artist, String album, int seconds) {
            this.id = id; this.parentId = parentId; this.cls = cls; this.title = title;
            this.artist = artist; this.album = album; this.seconds = seconds;
        }

        boolean isTrack() { return cls.startsWith("object.item"); }

        String property(String name) {
            switch (name) {
                case "dc:title": return title;
                case "upnp:class": return cls;
                case "upnp:artist": case "dc:creator": return artist;
                case "upnp:album": return album;
                case "@id": return id;
                case "@parentID": return parentId;
                default: return null;
            }
        }
    }

    final Map<String, Node> nodes = new LinkedHashMap<>();
    private final String baseUrl;

    /** baseUrl: where the HTTP side serves /media/{id}.wav and /art/{id}.png. */
    public ContentDirectoryStandIn(String baseUrl) {
        super(Arrays.asList("dc:title", "upnp:artist", "upnp:album", "upnp:class"), Arrays.asList("dc:title"));
        this.baseUrl = baseUrl;
        add("0", "-1", "object.container.storageFolder", "Root", null, null, 0);
        add("a1", "0", "object.container.album.musicAlbum", "Morning Light", "Ada Brook", null, 0);
        add("a2", "0", "object.container.album.musicAlbum", "Night Harbour", "Cole Finch", null, 0);
        add("artists", "0", "object.container.storageFolder", "Artists", null, null, 0);
        add("t1", "a1", "object.item.audioItem.musicTrack", "Sunrise Walk", "Ada Brook", "Morning Light", 2);
        add("t2", "a1", "object.item.audioItem.musicTrack", "Open Fields", "Ada Brook", "Morning Light", 3);
        add("t3", "a1", "object.item.audioItem.musicTrack", "Quiet River", "Ada Brook", "Morning Light", 2);
        add("t4", "a2", "object.item.audioItem.musicTrack", "Harbour Lights", "Cole Finch", "Night Harbour", 3);
        add("t5", "a2", "object.item.audioItem.musicTrack", "Last Ferry", "Cole Finch", "Night Harbour", 2);
        add("ar1", "artists", "object.container.person.musicArtist", "Ada Brook", null, null, 0).children
                .addAll(nodes.get("a1").children);
        add("ar2", "artists", "object.container.person.musicArtist", "Cole Finch", null, null, 0).children
                .addAll(nodes.get("a2").children);
    }

    private Node add(String id, String parentId, String cls, String title, String artist, String album, int seconds) {
        Node node = new Node(id, parentId, cls, title, artist, album, seconds);
        nodes.put(id, node);
        if (nodes.containsKey(parentId)) nodes.get(parentId).children.add(node);
        return node;
    }

    List<Node> tracks() {
        List<Node> result = new ArrayList<>();
        for (Node n : nodes.values()) if (n.isTrack()) result.add(n);
        return result;
    }

    /**
     * The filter and orderby arguments are ignored here, so results always carry every property
     * and keep catalogue order. A ContentDirectory following the UPnP standard limits returned
     * properties to the Filter and sorts by the SortCriteria.
     */
    @Override
    public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                               long maxResults, SortCriterion[] orderby) throws ContentDirectoryException {
        Node node = nodes.get(objectID);
        if (node == null) throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT);
        List<Node> list = browseFlag == BrowseFlag.METADATA ? Arrays.asList(node) : node.children;
        return page(list, firstResult, maxResults);
    }

    /**
     * As in browse, filter and orderBy are ignored, and matches come back in catalogue insertion
     * order.
     */
    @Override
    public BrowseResult search(String containerId, String searchCriteria, String filter, long firstResult,
                               long maxResults, SortCriterion[] orderBy) throws ContentDirectoryException {
        Node start = nodes.get(containerId);
        if (start == null) throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT);
        List<String> tokens = new ArrayList<>();
        Matcher m = Pattern.compile("\\(|\\)|\"(?:[^\"\\\\]|\\\\.)*\"|[^\\s()]+").matcher(searchCriteria.trim());
        while (m.find()) tokens.add(m.group());
        List<Node> found = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n != start && isBelow(n, start)
                    && ("*".equals(searchCriteria.trim()) || new Criteria(tokens, n).or())) found.add(n);
        }
        return page(found, firstResult, maxResults);
    }

    private boolean isBelow(Node n, Node start) {
        for (Node p = n; p != null; p = nodes.get(p.parentId)) if (p == start) return true;
        return false;
    }

    private BrowseResult page(List<Node> list, long first, long max) throws ContentDirectoryException {
        int from = (int) Math.min(first, list.size());
        int to = max == 0 ? list.size() : (int) Math.min(list.size(), first + max);
        DIDLContent didl = new DIDLContent();
        for (Node n : list.subList(from, to)) {
            DIDLObject object = toDidl(n);
            if (object instanceof Container) didl.addContainer((Container) object);
            else didl.addItem((MusicTrack) object);
        }
        try {
            return new BrowseResult(new DIDLParser().generate(didl), to - from, list.size());
        } catch (Exception e) {
            throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, e.toString());
        }
    }

    private DIDLObject toDidl(Node n) {
        URI art = URI.create(baseUrl + "/art/" + (n.isTrack() ? n.parentId : n.id) + ".png");
        DIDLObject object;
        if (n.isTrack()) {
            Res res = new Res(new ProtocolInfo("http-get:*:audio/wav:*"), (long) MediaServerStandIn.wavSize(n.seconds),
                    String.format("0:%02d:%02d.000", n.seconds / 60, n.seconds % 60), 128000L,
                    baseUrl + "/media/" + n.id + ".wav");
            object = new MusicTrack(n.id, n.parentId, n.title, n.artist, n.album, n.artist, res);
        } else if (n.cls.endsWith("musicAlbum")) {
            object = new MusicAlbum(n.id, n.parentId, n.title, n.artist, n.children.size());
        } else if (n.cls.endsWith("musicArtist")) {
            object = new MusicArtist(n.id, n.parentId, n.title, null, n.children.size());
        } else {
            object = new StorageFolder(n.id, n.parentId, n.title, null, n.children.size(), null);
        }
        if (!n.cls.endsWith("storageFolder")) object.addProperty(new DIDLObject.Property.UPNP.ALBUM_ART_URI(art));
        return object;
    }

    /** Recursive-descent evaluation of a search criteria string against one node. */
    private static class Criteria {
        private final List<String> tokens;
        private final Node node;
        private int pos;

        Criteria(List<String> tokens, Node node) { this.tokens = tokens; this.node = node; }

        boolean or() {
            boolean value = and();
            while (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase("or")) { pos++; value |= and(); }
            return value;
        }

        boolean and() {
            boolean value = term();
            while (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase("and")) { pos++; value &= term(); }
            return value;
        }

        boolean term() {
            if (tokens.get(pos).equals("(")) {
                pos++;
                boolean value = or();
                pos++; // ")"
                return value;
            }
            String actual = node.property(tokens.get(pos++));
            String op = tokens.get(pos++);
            String expected = tokens.get(pos++).replaceAll("^\"|\"$", "").replace("\\\"", "\"").toLowerCase();
            String value = actual == null ? null : actual.toLowerCase();
            switch (op) {
                case "exists": return (value != null) == expected.equals("true");
                case "=": return expected.equals(value);
                case "!=": return !expected.equals(value);
                case "contains": return value != null && value.contains(expected);
                case "doesNotContain": return value == null || !value.contains(expected);
                case "derivedfrom": return value != null && value.startsWith(expected);
                default: throw new IllegalArgumentException("Unsupported operator: " + op);
            }
        }
    }
}
