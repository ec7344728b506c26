// Stand-in for the PromoSer promoter web service (its host is gone); see the class comment.
package at.ixdavan.genome.promoser.standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the PromoSer promoter web service. On 127.0.0.1 it answers the SOAP call
 * submitJob (Axis 1.4 engine, RPC/encoded) at http://127.0.0.1:PORT/cgi-bin/zlab/promoser.soap:
 * it looks the accessions of the "acc=" parameter up in the promoter FASTA file named by the
 * system property promoser.promoters, keeps the result and answers the URL of its XML
 * (.../results/N/xml; the same URL without "xml" gives the promoters as FASTA). Accessions the
 * file lacks are listed in a Warning of type NotFound.
 * <p>
 * The promoter file: the first word of a header is the accession (several entries of one
 * accession are its alternative promoters), further words "key=value" give the promoter's
 * organism, chrom, strand, tss, length, quality, support, genomicextension and upstreamoverlap.
 * With tss (1-based position of the TSS in the entry), the served promoter reaches from "from"
 * bases upstream to "to" bases downstream of it; without, the whole entry is served.
 * <p>
 * Start it by hand with "java ... PromoSerServer [port]" (default 8090), or from code with
 * start(port), where port 0 takes a free port. Results are kept in memory only.
 */
public class PromoSerServer
{
	/** system property naming the promoter FASTA file */
	public static final String PROMOTERS_PROPERTY = "promoser.promoters";

	private static final String SERVER_PROPERTY = "promoser.standin.server";

	private static final String DEPLOYMENT = "<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" "
			+ "xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">"
			+ "<service name=\"PromoSer\" provider=\"java:RPC\" style=\"rpc\" use=\"encoded\">"
			+ "<parameter name=\"className\" value=\"" + PromoSerPort.class.getName() + "\"/>"
			+ "<parameter name=\"allowedMethods\" value=\"submitJob\"/>"
			+ "<namespace>http://biowulf.bu.edu/PromoSer/wsdl</namespace></service></deployment>";

	/** the elements of a promoter taken from its header, the first three are text */
	private static final String[] FIELDS = {"Organism", "Chrom", "Strand", "TSS", "Length", "Quality", "Support", "GenomicExtension", "UpstreamOverlap"};

	private HttpServer http_ = null;

	private AxisServer engine_ = null;

	private ExecutorService workers_ = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "promoser-stand-in-http");
		thread.setDaemon(true);
		return thread;
	});

	/** job number to {result XML, promoter FASTA} */
	private Map<String,String[]> results_ = new ConcurrentHashMap<String,String[]>();

	private AtomicInteger jobs_ = new AtomicInteger();

	/**
	 * The service class Axis calls; it hands the request to the server that received it.
	 */
	public static class PromoSerPort
	{
		/**
		 * @return the URL of the result XML
		 */
		public String submitJob(String in0, String in1, String in2, String in3, String in4, String in5, String in6, String in7, String in8, String in9, String in10, String in11) throws IOException
		{
			PromoSerServer server = (PromoSerServer) MessageContext.getCurrentContext().getProperty(SERVER_PROPERTY);
			return server.submitJob(new String[] {in0, in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11});
		}
	}

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @return the running server
	 */
	public static PromoSerServer start(int port) throws IOException
	{
		PromoSerServer server = new PromoSerServer();
		server.engine_ = new AxisServer(new FileProvider(new ByteArrayInputStream(DEPLOYMENT.getBytes(StandardCharsets.UTF_8))));
		server.http_ = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.http_.createContext("/", server::handle);
		server.http_.setExecutor(server.workers_);
		server.http_.start();
		return server;
	}

	/**
	 * Answers a SOAP call (POST) or the download of a result (GET).
	 */
	private void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		byte[] body;
		String path = exchange.getRequestURI().getPath();
		if("POST".equals(exchange.getRequestMethod())){
			MessageContext context = new MessageContext(engine_);
			context.setRequestMessage(new Message(exchange.getRequestBody(), false, exchange.getRequestHeaders().getFirst("Content-Type"), null));
			context.setProperty(SERVER_PROPERTY, this);
			Message response;
			try{
				context.setTargetService("PromoSer");
				engine_.invoke(context);
				response = context.getResponseMessage();
			}
			catch(AxisFault fault){
				response = new Message(fault);
				status = 500;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try{
				response.writeTo(out);
			}
			catch(Exception e){
				throw new IOException(e);
			}
			body = out.toByteArray();
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		}
		else{
			String[] result = path.startsWith("/results/") ? results_.get(path.substring(9, Math.max(9, path.lastIndexOf('/')))) : null;
			if(result == null){
				status = 404;
				body = ("No result at " + path + "\n").getBytes(StandardCharsets.UTF_8);
			}
			else
				body = result[path.endsWith("/xml") ? 0 : 1].getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try(OutputStream out = exchange.getResponseBody()){
			out.write(body);
		}
	}

	/**
	 * Looks the promoters up and keeps the result.
	 * @param parameters "key=value" strings: acc (comma separated accessions), from and to
	 * (bases upstream and downstream of the TSS), supp, qual
	 * @return the URL of the result XML
	 */
	private String submitJob(String[] parameters) throws IOException
	{
		Map<String,String> request = new LinkedHashMap<String,String>();
		for(String parameter : parameters)
			if(parameter != null && parameter.indexOf('=') > 0)
				request.put(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
		int from = Integer.parseInt(request.getOrDefault("from", "5000"));
		int to = Integer.parseInt(request.getOrDefault("to", "500"));
		File file = new File(System.getProperty(PROMOTERS_PROPERTY, "promoters.fa"));
		Map<String,List<String[]>> promoters = readPromoters(file);

		StringBuilder found = new StringBuilder();
		StringBuilder fasta = new StringBuilder();
		List<String> missing = new ArrayList<String>();
		Set<String> organisms = new LinkedHashSet<String>();
		int ids = 0;
		for(String accession : request.getOrDefault("acc", "").split(",")){
			List<String[]> entries = promoters.get(accession.trim());
			if(entries == null){
				if(accession.trim().length() > 0)
					missing.add(accession.trim());
				continue;
			}
			ids++;
			for(int i = 0; i < entries.size(); i++){
				Map<String,String> fields = new HashMap<String,String>();
				String[] words = entries.get(i)[0].split("\\s+");
				for(String word : words)
					if(word.indexOf('=') > 0)
						fields.put(word.substring(0, word.indexOf('=')).toLowerCase(), word.substring(word.indexOf('=') + 1));
				String sequence = entries.get(i)[1];
				int tss = Integer.parseInt(fields.getOrDefault("tss", "0"));
				if(tss > 0)
					sequence = sequence.substring(Math.max(0, Math.min(sequence.length(), tss - 1 - from)), Math.max(0, Math.min(sequence.length(), tss - 1 + to)));
				organisms.add(fields.getOrDefault("organism", ""));
				found.append("<Promoter>").append(element("Accession", words[0])).append(element("SubseqID", String.valueOf(i + 1)));
				for(int f = 0; f < FIELDS.length; f++)
					found.append(element(FIELDS[f], fields.getOrDefault(FIELDS[f].toLowerCase(), (f < 3) ? "" : "0")));
				found.append(element("Sequence", sequence)).append("</Promoter>\n");
				fasta.append('>').append(words[0]).append(' ').append(i + 1).append('\n');
				for(int p = 0; p < sequence.length(); p += 60)
					fasta.append(sequence, p, Math.min(sequence.length(), p + 60)).append('\n');
			}
		}

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PromoSer>\n");
		xml.append(element("Version", "PromoSer stand-in 1.0")).append(element("DataSet", file.getName())).append('\n');
		for(String organism : organisms)
			xml.append("<Genome>").append(element("Name", file.getName())).append(element("Organism", organism))
					.append(element("Release", "")).append(element("Note", "promoters of " + file.getPath())).append("</Genome>\n");
		for(Map.Entry<String,String> option : request.entrySet())
			xml.append("<Option>").append(element("Name", option.getKey())).append(element("Value", option.getValue())).append("</Option>\n");
		if(missing.size() > 0){
			xml.append("<Warning>").append(element("Type", "NotFound")).append(element("Text", "accessions without a promoter in " + file.getName()));
			for(String accession : missing)
				xml.append(element("Accession", accession));
			xml.append("</Warning>\n");
		}
		xml.append("<Promoters>").append(element("FASTA", fasta.toString())).append(element("IDs_found", String.valueOf(ids))).append('\n');
		xml.append(found).append("</Promoters>\n</PromoSer>\n");

		String job = String.valueOf(jobs_.incrementAndGet());
		results_.put(job, new String[] {xml.toString(), fasta.toString()});
		return "http://127.0.0.1:" + getPort() + "/results/" + job + "/xml";
	}

	/**
	 * @return accession to its entries, each {header, sequence}
	 */
	private static Map<String,List<String[]>> readPromoters(File file) throws IOException
	{
		Map<String,List<String[]>> promoters = new HashMap<String,List<String[]>>();
		try(BufferedReader reader = new BufferedReader(new FileReader(file))){
			String[] entry = null;
			for(String line = reader.readLine(); line != null; line = reader.readLine()){
				if(line.startsWith(">")){
					entry = new String[] {line.substring(1).trim(), ""};
					promoters.computeIfAbsent(entry[0].split("\\s+")[0], key -> new ArrayList<String[]>()).add(entry);
				}
				else if(entry != null)
					entry[1] += line.trim();
			}
		}
		return promoters;
	}

	private static String element(String name, String text)
	{
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	/**
	 * @return the port the server listens on
	 */
	public int getPort()
	{
		return http_.getAddress().getPort();
	}

	/**
	 * @return the service's endpoint, the value of the client's setting promoser.endpoint
	 */
	public String getEndpoint()
	{
		return "http://127.0.0.1:" + getPort() + "/cgi-bin/zlab/promoser.soap";
	}

	/**
	 * Stops the server.
	 */
	public void stop()
	{
		http_.stop(0);
		workers_.shutdownNow();
	}

	/**
	 * Runs a server until the process ends.
	 * @param args optional: the port (default 8090)
	 */
	public static void main(String[] args) throws Exception
	{
		PromoSerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("PromoSer stand-in at " + server.getEndpoint() + ", promoters from "
				+ new File(System.getProperty(PROMOTERS_PROPERTY, "promoters.fa")).getAbsolutePath());
		Thread.currentThread().join();
	}
}
