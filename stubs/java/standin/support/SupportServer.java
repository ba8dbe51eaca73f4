package standin.support;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the support server: takes a support case as a multipart POST to /cases on
 * 127.0.0.1, refuses an incomplete case (400, the missing fields), and stores a complete one in
 * a folder of its own (case.properties and the attachments), answering 201 {"caseId": "..."}.
 * Run: java standin.support.SupportServer STORE_DIR [PORT]
 */
public class SupportServer {
    private final File storeDir;
    private final AtomicInteger nextCase = new AtomicInteger(1);
    private Server server;

    public SupportServer(File storeDir) {
        this.storeDir = storeDir;
    }

    /** Starts on the given port (0: any free one) and returns the base URL. */
    public String start(int port) throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new CaseServlet());
        holder.getRegistration().setMultipartConfig(new MultipartConfigElement(storeDir.getAbsolutePath()));
        context.addServlet(holder, "/cases");
        server.setHandler(context);
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** The fields the case lacks; empty when complete. */
    static String missing(HttpServletRequest request) {
        List<String> required = new java.util.ArrayList<>(Arrays.asList("type", "countryCode", "privacyAccepted"));
        String type = request.getParameter("type");
        if ("reportIssues".equals(type)) {
            required.addAll(Arrays.asList("issueEncountered", "stepsToReproduce"));
        } else if ("giveSuggestions".equals(type) || "generalEnquiries".equals(type)) {
            required.add("description");
        }
        if ("true".equals(request.getParameter("contact"))) {
            required.addAll(Arrays.asList("name", "email", "phone"));
        }
        StringBuilder missing = new StringBuilder();
        for (String name : required) {
            String value = request.getParameter(name);
            if (value == null || value.trim().isEmpty() || name.equals("privacyAccepted") && !value.equals("true")) {
                missing.append(missing.length() == 0 ? "" : ",").append(name);
            }
        }
        return missing.toString();
    }

    private class CaseServlet extends HttpServlet {
        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            try {
                request.getParts();
            } catch (Exception e) {
                answer(response, 400, "{\"error\":\"not a multipart case\"}");
                return;
            }
            String missing = missing(request);
            if (!missing.isEmpty()) {
                answer(response, 400, "{\"error\":\"missing: " + missing + "\"}");
                return;
            }
            String caseId = "CASE-" + nextCase.getAndIncrement();
            File dir = new File(storeDir, caseId);
            dir.mkdirs();
            Properties fields = new Properties();
            try {
                for (Part part : request.getParts()) {
                    if (part.getSubmittedFileName() == null) {
                        fields.setProperty(part.getName(), request.getParameter(part.getName()));
                    } else {
                        try (InputStream in = part.getInputStream()) {
                            Files.copy(in, Paths.get(dir.getPath(), new File(part.getSubmittedFileName()).getName()),
                                    StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            } catch (javax.servlet.ServletException e) {
                throw new IOException(e);
            }
            try (OutputStream out = Files.newOutputStream(new File(dir, "case.properties").toPath())) {
                fields.store(out, caseId);
            }
            answer(response, 201, "{\"caseId\":\"" + caseId + "\"}");
        }

        private void answer(HttpServletResponse response, int status, String json) throws IOException {
            response.setStatus(status);
            response.setContentType("application/json");
            response.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        SupportServer server = new SupportServer(new File(args[0]));
        System.out.println("Support server at " + server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
        server.server.join();
    }
}
