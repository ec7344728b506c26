package at.ixdavan.genome.clusterservice.servicedefinition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceInputFile;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceResultFile;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class ClusterServiceDefinitionHandlerTest
{
	/**
	 * Runs the XML through a fresh handler with the default SAX parser and returns the definitions
	 * it collected, in document order.
	 */
	private static ArrayList parse(String xml) throws Exception
	{
		ClusterServiceDefinitionHandler handler = new ClusterServiceDefinitionHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		return handler.getServiceDefinitions();
	}

	@Test
	public void readsServicesWithOrderedParametersDefaultsAndFiles() throws Exception
	{
		ArrayList services = parse("<clusterservicedefinition>"
				+ "<clusterservice name=\"A\" command=\"prog -x\" queuetype=\"jms\" nodes=\"2\" validate=\"false\">"
				+ "<description>first</description>"
				+ "<parameterlist>"
				+ "<parameter name=\"p\" position=\"0\" switch=\"-p\" mandatory=\"true\"><value>x</value><value default=\"true\">y</value></parameter>"
				+ "<parameter name=\"in\" position=\"1\" userdefineable=\"false\"><value type=\"file\" filetype=\"6\" default=\"true\">extra</value></parameter>"
				+ "<parameter name=\"q\" position=\"2\"/>"
				+ "</parameterlist>"
				+ "<inputfilelist><inputfile name=\"default\">in.txt</inputfile></inputfilelist>"
				+ "<resultfilelist><resultfile name=\"default\">out.txt</resultfile><resultfile name=\"extra\">x.txt</resultfile></resultfilelist>"
				+ "</clusterservice>"
				+ "<clusterservice name=\"B\" command=\"other\"/>"
				+ "</clusterservicedefinition>");
		assertEquals(2, services.size());
		ClusterServiceDefinition a = (ClusterServiceDefinition)services.get(0);
		assertEquals("prog -x", a.getCommand());
		// The queue type attribute is kept as a number, so "jms" reads back as 3.
		assertEquals(3, a.getQueuetype());
		assertEquals(2, a.getNodes());
		assertFalse(a.toValidate());
		assertEquals("first", a.getDescritption());
		assertEquals("-p", a.getParameter(0).getParameterSwitch());
		// The default is the value marked default="true", not the first value listed.
		assertEquals("y", a.getParameter(0).getDefaultAllowedValue().getParameterValue());
		assertEquals(2, a.getParameter(0).getAllowedValues().size());
		// A value with type="file" becomes a FileParameterValue, whose type comes from the
		// filetype attribute.
		FileParameterValue file = (FileParameterValue)a.getParameter(1).getDefaultAllowedValue();
		assertEquals("extra", file.getParameterValue());
		assertEquals(FileParameterValue.TYPE_JOB_RESULTFILE, file.getType());
		assertFalse(a.getParameter(1).isUserdefineable());
		// A parameter without values has a null default, not an error.
		assertNull(a.getParameter(2).getDefaultAllowedValue());
		assertEquals("in.txt", ((ClusterServiceInputFile)a.getInputFileDefinitions().get("default")).getPath());
		assertEquals("x.txt", ((ClusterServiceResultFile)a.getResultFileDefinitions().get("extra")).getPath());
		// A service with no child elements is still read, after the first one.
		assertEquals("B", ((ClusterServiceDefinition)services.get(1)).getName());
	}

	@Test
	public void skipsAParameterOutOfPositionWithItsValues() throws Exception
	{
		// Position 5 comes where 2 is expected, so that parameter and its values are dropped,
		// while "second" at position 1 is still taken.
		ClusterServiceDefinition service = (ClusterServiceDefinition)parse("<clusterservicedefinition><clusterservice name=\"A\" command=\"c\"><parameterlist>"
				+ "<parameter name=\"first\" position=\"0\"><value default=\"true\">1</value></parameter>"
				+ "<parameter name=\"wrong\" position=\"5\"><value default=\"true\">5</value></parameter>"
				+ "<parameter name=\"second\" position=\"1\"><value default=\"true\">2</value></parameter>"
				+ "</parameterlist></clusterservice></clusterservicedefinition>").get(0);
		assertEquals(2, service.getAllParameters().size());
		assertEquals("second", service.getParameter(1).getName());
		// The skipped parameter's default must not end up on "second".
		assertEquals("2", service.getParameter(1).getDefaultAllowedValue().getParameterValue());
	}
}
