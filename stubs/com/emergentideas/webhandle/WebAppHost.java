/* Stand-in for the webhandle framework: serves the handles over HTTP with Jetty. */
package com.emergentideas.webhandle;

import com.ei.inspect.handles.*;
import com.ei.inspect.services.*;
import com.ei.reservation.services.*;
import com.emergentideas.webhandle.assumptions.oak.*;
import com.emergentideas.webhandle.composites.db.*;
import com.emergentideas.webhandle.files.*;
import com.emergentideas.webhandle.json.*;
import com.emergentideas.webhandle.output.*;
import com.fasterxml.jackson.databind.*;
import com.github.mustachejava.*;

import java.io.*;
import java.lang.reflect.*;
import java.lang.reflect.Parameter;
import java.text.*;
import java.util.*;
import java.util.regex.*;

import javax.annotation.*;
import javax.annotation.security.*;
import javax.persistence.*;
import javax.servlet.http.*;
import javax.ws.rs.*;

import org.eclipse.jetty.security.*;
import org.eclipse.jetty.security.authentication.*;
import org.eclipse.jetty.server.*;
import org.eclipse.jetty.servlet.*;

public class WebAppHost extends HttpServlet {
	
	public Server server;
	public EntityManager entityManager;
	protected String appRoot;
	/** each route: its Pattern, the handle, the Method */
	protected List<Object[]> routes = new ArrayList<Object[]>();
	protected ObjectMapper mapper = new ObjectMapper().setDateFormat(new SimpleDateFormat("yyyy-MM-dd"))
			.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
	protected DefaultMustacheFactory views = new DefaultMustacheFactory("templates");
	
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("").getAbsolutePath(), Map.of()).server.join();
	}
	
	public static WebAppHost start(int port, String appRoot, Map<String, String> jpaOverrides) throws Exception {
		WebAppHost host = new WebAppHost();
		host.appRoot = appRoot;
		host.entityManager = Persistence.createEntityManagerFactory("inspect", jpaOverrides).createEntityManager();
		File images = new File(appRoot, "static_content/inspection-img");
		images.mkdirs();
		Map<String, Object> resources = Map.of("entityManager", host.entityManager, "dataService", new DataService(),
				"basicReservationService", new BasicReservationService(), "inspectionImages", new FileStreamableResourceSink(images));
		List<Object> targets = new ArrayList<Object>(resources.values());
		for(Object handle : List.of(new APIHandle(), new BuildingHandle(), new AppointmentHandle())) {
			targets.add(handle);
			Path base = handle.getClass().getAnnotation(Path.class);
			for(Method method : handle.getClass().getMethods()) {
				if(method.isAnnotationPresent(Path.class)) {
					String path = (base == null ? "" : base.value()) + method.getAnnotation(Path.class).value();
					path = path.replaceAll("\\{(\\w+):([^}]+)}", "(?<$1>$2)").replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)");
					host.routes.add(new Object[] {Pattern.compile(path), handle, method});
				}
			}
		}
		for(Object target : targets) {
			for(Field field : target.getClass().getDeclaredFields()) {
				if(field.isAnnotationPresent(Resource.class) && resources.containsKey(field.getName())) {
					field.setAccessible(true);
					field.set(target, resources.get(field.getName()));
				}
			}
		}
		
		// no constraints: isUserInRole signs in from the Authorization header when it is asked
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SECURITY);
		context.getSecurityHandler().setLoginService(new HashLoginService("inspect", "stubs/realm.properties"));
		context.getSecurityHandler().setAuthenticator(new BasicAuthenticator());
		context.addServlet(new ServletHolder(host), "/*");
		host.server = new Server(port);
		host.server.setHandler(context);
		host.server.start();
		return host;
	}
	
	@Override
	protected synchronized void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		for(Object[] route : routes) {
			Matcher matcher = ((Pattern)route[0]).matcher(request.getRequestURI());
			Method method = (Method)route[2];
			boolean get = method.isAnnotationPresent(GET.class), post = method.isAnnotationPresent(POST.class);
			if(matcher.matches() && (get == post || request.getMethod().equals(get ? "GET" : "POST"))) {
				call(route[1], method, matcher, request, response);
				return;
			}
		}
		response.sendError(HttpServletResponse.SC_NOT_FOUND);
	}
	
	protected void call(Object handle, Method method, Matcher matcher, HttpServletRequest request, HttpServletResponse response) throws IOException {
		RequestMessages messages = new RequestMessages();
		Location location = new Location();
		location.put(WebAppLocation.APP_ROOT, appRoot);
		location.put("messages", messages);
		Map<Class<?>, Object> byType = Map.of(HttpServletRequest.class, request, Location.class, location,
				ParmManipulator.class, new ParmManipulator(request), RequestMessages.class, messages);
		EntityTransaction transaction = entityManager.getTransaction();
		try {
			RolesAllowed roles = handle.getClass().getAnnotation(RolesAllowed.class);
			if(roles != null && Arrays.stream(roles.value()).noneMatch(request::isUserInRole)) {
				throw new SecurityException();
			}
			transaction.begin();
			Parameter[] parameters = method.getParameters();
			Object[] args = new Object[parameters.length];
			for(int i = 0; i < args.length; i++) {
				Class<?> type = parameters[i].getType();
				Db db = parameters[i].getAnnotation(Db.class);
				if(byType.containsKey(type)) {
					args[i] = byType.get(type);
				}
				else if(db != null) {
					args[i] = entityManager.find(type, Integer.valueOf(value(db.value(), matcher, request)));
				}
				else {
					args[i] = mapper.convertValue(value(parameters[i].getName(), matcher, request), type);
				}
			}
			Object result = method.invoke(handle, args);
			transaction.commit();
			
			if(result instanceof Show) {
				response.sendRedirect(((Show)result).getUrl());
			}
			else if(method.isAnnotationPresent(JSON.class)) {
				response.setContentType("application/json");
				mapper.writeValue(response.getOutputStream(), result);
			}
			else {
				String page = render((String)result, location);
				if(method.isAnnotationPresent(Wrap.class)) {
					location.put("body", page);
					page = render(method.getAnnotation(Wrap.class).value(), location);
				}
				response.setContentType("text/html;charset=utf-8");
				response.getWriter().write(page);
			}
		}
		catch(Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			if(transaction.isActive()) {
				transaction.rollback();
			}
			entityManager.clear();
			if(cause instanceof SecurityException) {
				response.setHeader("WWW-Authenticate", "Basic realm=\"inspect\"");
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			}
			else {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, cause.getMessage());
			}
		}
	}
	
	/** the value named in the path, else the request parameter */
	protected String value(String name, Matcher matcher, HttpServletRequest request) {
		return matcher.pattern().pattern().contains("(?<" + name + ">") ? matcher.group(name) : request.getParameter(name);
	}
	
	protected String render(String view, Location location) {
		StringWriter out = new StringWriter();
		views.compile(view + ".html").execute(out, location.getScopes());
		return out.toString();
	}
}
