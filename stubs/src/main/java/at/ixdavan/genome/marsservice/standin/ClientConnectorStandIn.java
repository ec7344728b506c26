// Stand-in for a MARS server's ClientConnector SOAP service (not part of this project); see the class comment.
package at.ixdavan.genome.marsservice.standin;

import at.ixdavan.genome.marsclientaxis.generated.ClientConnectorSB;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO;
import at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO;
import at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO;
import at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO;
import at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;

import org.apache.axis.AxisFault;

/**
 * STAND-IN for the ClientConnector service of a MARS microarray database server, deployed by
 * MarsServer. It serves the client's operations from a data directory: the system property
 * mars.data.path, else the directory marsdata on the class path (stubs/src/main/resources). The
 * directory holds users.properties (user=password), catalogue.txt (one object a line, fields
 * separated by tabs, layout described at its top) and the data files the catalogue names, which
 * are sent as attachments. A wrong password is refused, and every other operation needs the
 * session a login returned.
 */
public class ClientConnectorStandIn implements ClientConnectorSB
{
	private URL data_;

	private Properties users_ = new Properties();

	private List<String[]> catalogue_ = new ArrayList<String[]>();

	private Set<String> sessions_ = ConcurrentHashMap.newKeySet();

	/**
	 * Reads the users and the catalogue of the data directory.
	 */
	public ClientConnectorStandIn() throws IOException
	{
		String path = System.getProperty("mars.data.path");
		data_ = (path != null) ? new File(path).getAbsoluteFile().toURI().toURL()
				: ClientConnectorStandIn.class.getResource("/marsdata/");
		try(InputStream in = new URL(data_, "users.properties").openStream()){
			users_.load(in);
		}
		try(BufferedReader in = new BufferedReader(new InputStreamReader(
				new URL(data_, "catalogue.txt").openStream(), StandardCharsets.UTF_8))){
			for(String line = in.readLine(); line != null; line = in.readLine()){
				if(line.trim().length() > 0 && !line.startsWith("#")){
					catalogue_.add(line.split("\t", -1));
				}
			}
		}
	}

	/**
	 * @return the entries of one kind, with one parent id if parent is not null
	 */
	private List<String[]> entries(String kind, Long parent)
	{
		List<String[]> entries = new ArrayList<String[]>();
		for(String[] entry : catalogue_){
			if(entry[0].equals(kind) && (parent == null || entry[2].equals(parent.toString()))){
				entries.add(entry);
			}
		}
		return entries;
	}

	private void checkSession(String session_id) throws AxisFault
	{
		if(session_id == null || !sessions_.contains(session_id)){
			throw new AxisFault("Not logged in");
		}
	}

	private static Long id(String[] entry)
	{
		return Long.valueOf(entry[1]);
	}

	public String login(String user, String password) throws AxisFault
	{
		if(user == null || password == null || !password.equals(users_.getProperty(user))){
			throw new AxisFault("Wrong user name or password");
		}
		String session_id = UUID.randomUUID().toString();
		sessions_.add(session_id);
		return session_id;
	}

	public ExperimentDTO[] getExperiments(String session_id) throws AxisFault
	{
		checkSession(session_id);
		List<ExperimentDTO> experiments = new ArrayList<ExperimentDTO>();
		for(String[] entry : entries("experiment", null)){
			List<ExperimentannotationDTO> annotations = new ArrayList<ExperimentannotationDTO>();
			for(String annotation : entry[6].split(";")){
				if(annotation.length() > 0){
					annotations.add(new ExperimentannotationDTO(annotation, null));
				}
			}
			experiments.add(new ExperimentDTO(entry[4], annotations.toArray(new ExperimentannotationDTO[0]),
					id(entry), entry[3], new SubmitterDTO(null, entry[5])));
		}
		return experiments.toArray(new ExperimentDTO[0]);
	}

	public SubexperimentDTO[] getSubexperiments(String session_id, long experiment_id) throws AxisFault
	{
		checkSession(session_id);
		List<SubexperimentDTO> subexperiments = new ArrayList<SubexperimentDTO>();
		for(String[] entry : entries("subexperiment", experiment_id)){
			subexperiments.add(new SubexperimentDTO(entry[4], id(entry), entry[3]));
		}
		return subexperiments.toArray(new SubexperimentDTO[0]);
	}

	public ExperimentClassDTO[] getExperimentClasses(String session_id, long subexperiment_id) throws AxisFault
	{
		checkSession(session_id);
		List<ExperimentClassDTO> classes = new ArrayList<ExperimentClassDTO>();
		for(String[] entry : entries("class", subexperiment_id)){
			List<ExperimentClassRawbioassayDTO> members = new ArrayList<ExperimentClassRawbioassayDTO>();
			for(String[] rawbioassay : entries("rawbioassay", id(entry))){
				List<LabeledextractDTO> extracts = new ArrayList<LabeledextractDTO>();
				for(String label : rawbioassay[5].split(";")){
					if(label.length() > 0){
						extracts.add(new LabeledextractDTO(null, label));
					}
				}
				FileUploadDTO file = new FileUploadDTO("rawbioassay",
						new FileUploadTypeVO("Stanford flat file with MARSID"), rawbioassay[4], null);
				members.add(new ExperimentClassRawbioassayDTO(id(rawbioassay), new RawbioassayDTO(file,
						id(rawbioassay), extracts.toArray(new LabeledextractDTO[0]), rawbioassay[3])));
			}
			classes.add(new ExperimentClassDTO(members.toArray(new ExperimentClassRawbioassayDTO[0]), id(entry), entry[3]));
		}
		return classes.toArray(new ExperimentClassDTO[0]);
	}

	public TRawbioassayDTO[] getTransformedRawbioassays(String session_id, long subexperiment_id) throws AxisFault
	{
		checkSession(session_id);
		List<TRawbioassayDTO> transformed = new ArrayList<TRawbioassayDTO>();
		for(String[] entry : entries("transformed", subexperiment_id)){
			transformed.add(new TRawbioassayDTO(entry[4], id(entry), entry[5], entry[3]));
		}
		return transformed.toArray(new TRawbioassayDTO[0]);
	}

	/**
	 * @return the data file of the entry of one kind and id, as attachment
	 */
	private DataHandler file(String kind, long id, int file_field) throws AxisFault
	{
		for(String[] entry : entries(kind, null)){
			if(id(entry).longValue() == id){
				try{
					return new DataHandler(new URLDataSource(new URL(data_, entry[file_field])));
				}
				catch(MalformedURLException e){
					throw AxisFault.makeFault(e);
				}
			}
		}
		throw new AxisFault("No " + kind + " with id " + id);
	}

	public DataHandler getRawbioassayData(String session_id, long rawbioassay_id) throws AxisFault
	{
		checkSession(session_id);
		return file("rawbioassay", rawbioassay_id, 4);
	}

	public DataHandler getTransformedRawbioassayData(String session_id, long transformed_id) throws AxisFault
	{
		checkSession(session_id);
		return file("transformed", transformed_id, 6);
	}
}
