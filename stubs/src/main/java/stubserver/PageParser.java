/*
 * Stand-in for the app's backend, which cannot be had: this is its page reader. It does the real
 * work on this machine: it reads the HTML of a fetched page and collects the video URLs, the image
 * URLs and a description, in document order, without duplicates.
 */
package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Strips HTML comments, then walks every tag in document order with regexes. Video and source
 * tags, img tags, Open Graph and description meta tags, and any attribute value ending in .mp4
 * feed two insertion-ordered sets, so the first time a URL appears fixes its place. Each URL is
 * resolved against the page URI and kept only if its scheme is http or https. The description is a
 * non-empty meta description if there is one, else og:description, else the cleaned title text,
 * else an empty string.
 */
final class PageParser {

    /** What was found on one page. */
    static final class Page {
        final List<String> videos;
        final List<String> images;
        final String description;

        Page(List<String> videos, List<String> images, String description) {
            this.videos = videos;
            this.images = images;
            this.description = description;
        }
    }

    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    private static final Pattern TAG =
            Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9:-]*)((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>");
    private static final Pattern ATTR = Pattern.compile(
            "([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    private static final Pattern TITLE =
            Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|[a-zA-Z]+);");

    private PageParser() {
    }

    static Page parse(String html, URI pageUri) {
        String text = COMMENT.matcher(html).replaceAll(" ");
        Set<String> videos = new LinkedHashSet<>();
        Set<String> images = new LinkedHashSet<>();
        String metaDescription = null;
        String ogDescription = null;
        boolean inVideo = false;

        Matcher tag = TAG.matcher(text);
        while (tag.find()) {
            String name = tag.group(2).toLowerCase(Locale.ROOT);
            if (!tag.group(1).isEmpty()) {
                if (name.equals("video")) {
                    inVideo = false;
                }
                continue;
            }
            String rawAttrs = tag.group(3);
            Map<String, String> attrs = attributes(rawAttrs);
            switch (name) {
                case "video":
                    add(videos, pageUri, attrs.get("src"));
                    inVideo = !rawAttrs.trim().endsWith("/");
                    break;
                case "source":
                    String type = attrs.getOrDefault("type", "").toLowerCase(Locale.ROOT);
                    if (inVideo || type.startsWith("video/")) {
                        add(videos, pageUri, attrs.get("src"));
                    }
                    break;
                case "img":
                    add(images, pageUri, attrs.get("src"));
                    break;
                case "meta":
                    String key = attrs.getOrDefault("property", attrs.getOrDefault("name", ""))
                            .toLowerCase(Locale.ROOT);
                    String content = attrs.get("content");
                    if (key.equals("og:video") || key.equals("og:video:url") || key.equals("og:video:secure_url")) {
                        add(videos, pageUri, content);
                    } else if (key.equals("og:image") || key.equals("og:image:url")) {
                        add(images, pageUri, content);
                    } else if (key.equals("description") && metaDescription == null) {
                        metaDescription = clean(content);
                    } else if (key.equals("og:description") && ogDescription == null) {
                        ogDescription = clean(content);
                    }
                    break;
                default:
                    break;
            }
            // Any link or attribute that points at an .mp4 file is a video as well.
            for (String value : attrs.values()) {
                if (isMp4(value)) {
                    add(videos, pageUri, value);
                }
            }
        }

        String description;
        if (metaDescription != null && !metaDescription.isEmpty()) {
            description = metaDescription;
        } else if (ogDescription != null && !ogDescription.isEmpty()) {
            description = ogDescription;
        } else {
            Matcher title = TITLE.matcher(text);
            description = title.find() ? clean(title.group(1)) : "";
        }
        return new Page(new ArrayList<>(videos), new ArrayList<>(images), description);
    }

    private static Map<String, String> attributes(String raw) {
        Map<String, String> attrs = new TreeMap<>();
        Matcher m = ATTR.matcher(raw);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attrs.putIfAbsent(m.group(1).toLowerCase(Locale.ROOT), unescape(value));
        }
        return attrs;
    }

    private static boolean isMp4(String value) {
        String v = value.trim();
        int cut = v.indexOf('?');
        if (cut >= 0) {
            v = v.substring(0, cut);
        }
        cut = v.indexOf('#');
        if (cut >= 0) {
            v = v.substring(0, cut);
        }
        return !v.contains(" ") && v.toLowerCase(Locale.ROOT).endsWith(".mp4");
    }

    /** Adds the URL resolved against the page, if it is an http(s) URL. */
    private static void add(Set<String> into, URI pageUri, String raw) {
        String url = resolve(pageUri, raw);
        if (url != null) {
            into.add(url);
        }
    }

    static String resolve(URI pageUri, String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        try {
            URI base = pageUri;
            if (base.getRawPath() == null || base.getRawPath().isEmpty()) {
                base = base.resolve("/");
            }
            URI uri = base.resolve(raw.trim().replace(" ", "%20"));
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            return scheme.equals("http") || scheme.equals("https") ? uri.toString() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String clean(String text) {
        if (text == null) {
            return null;
        }
        return unescape(text.replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ").trim();
    }

    static String unescape(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String replacement;
            try {
                if (e.startsWith("#x") || e.startsWith("#X")) {
                    replacement = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
                } else if (e.startsWith("#")) {
                    replacement = new String(Character.toChars(Integer.parseInt(e.substring(1))));
                } else {
                    switch (e.toLowerCase(Locale.ROOT)) {
                        case "amp": replacement = "&"; break;
                        case "lt": replacement = "<"; break;
                        case "gt": replacement = ">"; break;
                        case "quot": replacement = "\""; break;
                        case "apos": replacement = "'"; break;
                        case "nbsp": replacement = " "; break;
                        default: replacement = m.group(); break;
                    }
                }
            } catch (IllegalArgumentException bad) {
                replacement = m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
