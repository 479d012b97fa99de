// Stands in for the app's college server (the students_corner and gps_service PHP calls, the
// student photos and the document files), which can't be had here. A small JDK-only HTTPS server
// that answers every call from its own data file (data.json), computing each reply from the
// request and keeping what the calls change (registered device, password, tickets, feedback) in
// memory while it runs. Any Host header is accepted; settings (a hosts file and a trust store)
// bring the app's URLs to it.
//   java stubs/server/CollegeServer.java <data.json> <keystore.p12> <storepass> <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.*;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CollegeServer {
    static final String BASE = "https://service.example/app_service/artsandscience/";
    static final String[] HOURS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "nineth", "tenth"};
    static final String[] PROFILE = {"student_id", "imei", "student_name", "applicationnumber", "annauniv_regno",
            "dateofbirth", "stud_contact_no", "blood_group", "address", "father_name", "mother_name", "guardian_name",
            "father_number", "mother_number", "guardian_number", "bus_no", "bus_tracking", "sfb"};
    static Map<String, Object> data;

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        data = obj(new Json(Files.readString(Path.of(a[0]))).val());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(a[1])) {
            ks.load(in, a[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, a[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(a[3])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", CollegeServer::handle);
        server.start();
        System.out.println("CollegeServer: listening on port " + a[3]);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1), type = "text/plain";
        byte[] out;
        int code = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/app_service/artsandscience/photos/")) {
                out = photo();
                type = "image/png";
            } else if (path.startsWith("/app_service/artsandscience/files/")) {
                out = pdf(name.replace(".pdf", ""));
                type = "application/pdf";
            } else if (path.startsWith("/app_service/artsandscience/") && name.endsWith(".php")) {
                Map<String, Object> q = body.isBlank() ? new HashMap<>() : obj(new Json(body).val());
                Object reply = api(name, q);
                out = (reply instanceof String ? (String) reply : write(reply)).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (NoSuchElementException e) {
            code = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + code + " (" + out.length + " bytes)");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** One reply per call name; a String goes out as it is, null as the text "null", the rest as JSON. */
    static Object api(String name, Map<String, Object> q) {
        switch (name) {
            case "student_check.php": {
                Map<String, Object> s = who(str(q, "reg_no"));
                String mobile = str(s, "stud_contact_no"), status, otp = "";
                if (s == null) status = "Invalid Registartion Number";
                else if (!mobile.equals(str(q, "mobile_no"))) status = "Mobile Number Mismatch";
                else if (!str(s, "password").isEmpty()) status = "Already Exists";
                else if (deviceOfOther(str(q, "imei"), s)) status = "Already this Device is Registered with a Student";
                else {
                    status = "New Registration";
                    otp = mobile.substring(mobile.length() - 6); // the OTP is the mobile number's last six digits
                    System.out.println("SMS to " + mobile + ": OTP " + otp);
                }
                return map("student_id", str(s, "student_id"), "status", status, "contact_number", mobile, "otp_number", otp);
            }
            case "password_update.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null) return "Failure";
                s.put("password", str(q, "password"));
                s.put("imei", str(q, "imei"));
                return "Success";
            }
            case "rfid_info.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null || str(s, "password").isEmpty() || !str(s, "password").equals(str(q, "password"))) return null;
                if (!str(data, "version").equals(str(q, "version"))) return map("student_id", "-1");
                Map<String, Object> c = cls(q, s), r = new LinkedHashMap<>();
                for (String k : PROFILE) r.put(k, str(s, k));
                r.put("photo_url", BASE + "photos/" + str(s, "student_id") + ".png");
                r.put("classid", str(s, "classid"));
                for (String k : new String[]{"department_name", "department_year", "exam_type_id", "exam_type_name"})
                    r.put(k, str(c, k));
                return r;
            }
            case "check_password.php": {
                Map<String, Object> s = who(str(q, "u_name"));
                if (s == null) return null;
                return map("status", str(s, "password").equals(str(q, "u_pass")) ? "Success" : "Failure");
            }
            case "forget_password.php": {
                Map<String, Object> s = who(str(q, "reg_no"));
                String mobile = str(s, "stud_contact_no");
                String status = s == null ? "Invalid Registartion Number" : mobile.isEmpty() ? "No Mobile Number" : "Password Reset";
                if (status.equals("Password Reset")) System.out.println("SMS to " + mobile + ": password " + str(s, "password"));
                return map("student_id", str(s, "student_id"), "status", status, "contact_number", mobile);
            }
            case "subjects.php": {
                List<Object> l = list(cls(q, who(str(q, "stud_id"))), "subjects");
                return l.isEmpty() ? null : l;
            }
            case "materials.php": {
                List<Object> r = new ArrayList<>();
                for (Object o : list(cls(q, who(str(q, "stud_id"))), "materials")) {
                    Map<String, Object> m = obj(o);
                    if (str(m, "subject_id").equals(str(q, "sub_id")) && str(m, "unit_id").equals(str(q, "unit_id")))
                        r.add(map("topic", str(m, "topic"), "description", str(m, "description"), "pdf_link", BASE + "files/" + str(m, "file")));
                }
                return r;
            }
            case "othermaterials.php": {
                List<Object> r = new ArrayList<>();
                for (Object o : list(cls(q, null), "documents")) {
                    Map<String, Object> m = obj(o);
                    r.add(map("category", str(m, "category"), "date_of_event", str(m, "date_of_event"),
                            "purpose", str(m, "purpose"), "pdf_link", BASE + "files/" + str(m, "file")));
                }
                return r;
            }
            case "asstest.php":
                return map("ass_test_details", list(cls(q, who(str(q, "student_id"))), "ass_test"));
            case "timetable.php": {
                Map<String, Object> c = cls(q, who(str(q, "student_id")));
                List<Object> r = new ArrayList<>();
                for (Object o : list(c, "timetable")) {
                    Map<String, Object> day = obj(o), row = map("date", str(day, "date"));
                    List<Object> hours = list(day, "hours");
                    for (int i = 0; i < 8; i++) {
                        Map<String, Object> sub = subject(c, i < hours.size() ? String.valueOf(hours.get(i)) : "");
                        row.put("subject_name" + (i + 1), str(sub, "subject_name"));
                        row.put("staff_name" + (i + 1), str(sub, "staff_name"));
                    }
                    r.add(row);
                }
                return r.isEmpty() ? null : r;
            }
            case "academic_cal.php": {
                Map<String, Object> c = cls(q, who(str(q, "student_id")));
                if (c == null) return null;
                List<Object> academic = new ArrayList<>(), department = new ArrayList<>();
                for (Object o : list(data, "calendar")) {
                    Map<String, Object> e = obj(o);
                    Map<String, Object> item = map("id", str(e, "id"), "date", str(e, "date"), "event_message", str(e, "event_message"));
                    if (str(e, "department").isEmpty()) academic.add(item);
                    else if (str(e, "department").equals(str(c, "department_name"))) department.add(item);
                }
                return academic.isEmpty() && department.isEmpty() ? null : map("academic", academic, "department", department);
            }
            case "attendance_cal.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null) s = who(str(q, "stud_id"));
                List<Object> days = list(s, "attendance"), r = new ArrayList<>();
                int present = 0, total = 0;
                for (Object o : days)
                    for (char h : str(obj(o), "hours").toCharArray()) {
                        if (h == '1') present++;
                        if (h == '1' || h == '2') total++;
                    }
                String per = total == 0 ? "0" : String.format(Locale.ROOT, "%.2f", 100.0 * present / total);
                YearMonth month = YearMonth.now(); // att_date: yyyy/MM/dd, in the current month (the grid opens on it)
                for (Object o : days) {
                    Map<String, Object> d = obj(o), row = new LinkedHashMap<>();
                    String hours = str(d, "hours");
                    int count = 0;
                    for (int i = 0; i < 10; i++) {
                        char h = i < hours.length() ? hours.charAt(i) : '0';
                        boolean held = h == '1' || h == '2';
                        row.put(HOURS[i] + "_hour", held ? String.valueOf(h) : "");
                        if (held) count++;
                    }
                    row.put("att_date", String.format("%d/%02d/%02d", month.getYear(), month.getMonthValue(), Integer.parseInt(str(d, "day"))));
                    row.put("att_per", per);
                    row.put("class_hour", String.valueOf(count));
                    r.add(row);
                }
                return r;
            }
            case "arrear_details.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null) return null;
                return map("current_arrears", names(list(s, "current_arrears")), "history_arrears", names(list(s, "history_arrears")), "CGPA", str(s, "CGPA"));
            }
            case "marks.php": {
                Map<String, Object> s = who(str(q, "student_id")), c = cls(q, s);
                Map<String, Object> marks = s == null ? null : obj(obj(s.get("marks")).get(str(q, "exam_id")));
                List<Object> r = new ArrayList<>();
                if (marks != null) marks.forEach((id, mark) -> {
                    Map<String, Object> sub = subject(c, id);
                    r.add(map("subject_id", id, "subject_name", str(sub, "subject_name"),
                            "subject_type", str(sub, "paper_type").equals("0") ? "Theory" : "Practical",
                            "mark", String.valueOf(mark), "subject_reg", str(sub, "regulation")));
                });
                return r;
            }
            case "support.php":
                return map("tickets", list(who(str(q, "stud_id")), "tickets"));
            case "add_support.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null) return "fail";
                int n = 1;
                for (Object o : list(data, "students")) n += list(obj(o), "tickets").size();
                s.putIfAbsent("tickets", new ArrayList<>());
                list(s, "tickets").add(0, map("ticket_id", String.valueOf(n), "issue_type", str(q, "issue_type"), "ticket_date", LocalDate.now().toString(),
                        "description", str(q, "description"), "status", "Open", "ticket_no", String.format("TKT%04d", n)));
                return "success";
            }
            case "feedback_update.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                if (s == null) return "fail";
                obj(s.computeIfAbsent("feedback", k -> new LinkedHashMap<>())).put(str(q, "subject_id"), q);
                System.out.println("feedback of " + str(s, "student_id") + ": " + write(q));
                return "success";
            }
            case "notifications.php": {
                Map<String, Object> s = who(str(q, "student_id"));
                List<Map<String, Object>> r = new ArrayList<>();
                if (s != null) for (Object o : list(data, "notifications")) {
                    Map<String, Object> n = obj(o);
                    if (str(n, "classid").isEmpty() || str(n, "classid").equals(str(s, "classid")))
                        r.add(map("title", str(n, "title"), "message", str(n, "message"), "date", str(n, "date")));
                }
                r.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
                return r;
            }
            case "currentlocation.php":
                for (Object o : list(data, "buses")) {
                    Map<String, Object> b = obj(o);
                    if (str(b, "bus_no").equals(str(q, "bus_no")))
                        return map("bus_no", str(b, "bus_no"), "position", map("latitude", str(b, "latitude"), "longitude", str(b, "longitude")), "time", str(b, "time"));
                }
                return null;
            default:
                throw new NoSuchElementException(name);
        }
    }

    /** The student named by an id: the server's student_id, the application no. or the university reg no. */
    static Map<String, Object> who(String id) {
        if (id.isEmpty()) return null;
        for (Object o : list(data, "students")) {
            Map<String, Object> s = obj(o);
            if (id.equals(str(s, "student_id")) || id.equals(str(s, "applicationnumber")) || id.equals(str(s, "annauniv_regno")))
                return s;
        }
        return null;
    }

    static boolean deviceOfOther(String imei, Map<String, Object> me) {
        for (Object o : list(data, "students"))
            if (o != me && !imei.isEmpty() && imei.equals(str(obj(o), "imei"))) return true;
        return false;
    }

    /** The class named by the request's class_id, else the student's class. */
    static Map<String, Object> cls(Map<String, Object> q, Map<String, Object> s) {
        String id = str(q, "class_id").isEmpty() ? str(s, "classid") : str(q, "class_id");
        for (Object o : list(data, "classes"))
            if (str(obj(o), "class_id").equals(id)) return obj(o);
        return null;
    }

    static Map<String, Object> subject(Map<String, Object> c, String id) {
        for (Object o : list(c, "subjects"))
            if (str(obj(o), "subject_id").equals(id)) return obj(o);
        return null;
    }

    static List<Object> names(List<Object> l) {
        List<Object> r = new ArrayList<>();
        for (Object o : l) r.add(map("subject_name", o));
        return r;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The student photo: a small PNG, one solid circle on a light ground. */
    static byte[] photo() throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE3F2FD));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0x3949AB));
        g.fillOval(16, 16, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A document: a one-page PDF that shows its name. */
    static byte[] pdf(String title) {
        String text = "BT /F1 14 Tf 20 45 Td (" + title.replaceAll("[^A-Za-z0-9 _.-]", " ") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Compact JSON text; every scalar goes out as a string (as this API sends numbers too). */
    static String write(Object o) {
        if (o == null) return "null";
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(quote(e.getKey().toString()) + ":" + write(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(write(v));
        } else return o instanceof Boolean ? o.toString() : quote(o.toString());
        return j.toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A small JSON reader: objects, arrays, strings; numbers are kept as their text. */
    static class Json {
        final String s;
        int p;

        Json(String s) {
            this.s = s;
        }

        char next() {
            while (Character.isWhitespace(s.charAt(p))) p++;
            return s.charAt(p);
        }

        Object val() {
            char c = next();
            if (c == '{' || c == '[') {
                p++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (next() == (c == '{' ? '}' : ']')) p++;
                else for (char end = ','; end == ','; end = s.charAt(p++)) {
                    if (c == '{') {
                        String k = (String) val();
                        next();
                        p++; // ':'
                        m.put(k, val());
                    } else l.add(val());
                    next();
                }
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (char ch; (ch = s.charAt(++p)) != '"'; ) {
                    if (ch == '\\') {
                        ch = s.charAt(++p);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(p + 1, p + 5), 16);
                            p += 4;
                        } else if ("bfnrt".indexOf(ch) >= 0) ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
                    }
                    b.append(ch);
                }
                p++;
                return b.toString();
            }
            int start = p;
            while (p < s.length() && ",}] \t\r\n".indexOf(s.charAt(p)) < 0) p++;
            String t = s.substring(start, p);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : t;
        }
    }
}
