/*
 * Builds a processor from its definition by switching on getProcessExecutionType. Type 1 loads the
 * class named in the JavaProcessorDefinition by reflection and calls its public no-argument
 * constructor; type 2 wraps the definition in a SystemCallProcessor. Both paths pass the
 * definition to setProcessorDefinition before returning. Any other type, or a loaded class that
 * does not implement ProcessorInterface, returns null instead of throwing, so callers must check
 * the result.
 */
package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.exception.ProcessorCreationException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Instantiates a processor according to the definition given in the configfile.
 *
 */
public class ProcessorFactory {

	/**
	 * creates a processor of the given type.
	 * @param definition the config for the processor.
	 * @return the processor
	 * @throws ProcessorCreationException
	 */
	public static ProcessorInterface getInstance(ProcessorDefinitionInterface definition)  throws ProcessorCreationException{
		
		// The definition's concrete class must match its type, because a type 1 definition that is
		// not a JavaProcessorDefinition fails at the cast with ClassCastException, not
		// ProcessorCreationException.
		switch(definition.getProcessExecutionType()){
			case 1:{
				JavaProcessorDefinition java_definition = (JavaProcessorDefinition) definition;
				Object java_processor = null;
				
				try {
					Class java_processor_class = Class.forName(java_definition.getClassName());
					// getConstructor() finds only a public no-argument constructor, so a class
					// that has only constructors with parameters fails here with
					// NoSuchMethodException.
					Constructor constructor = java_processor_class.getConstructor();
					java_processor = constructor.newInstance();					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					// Each reflection failure is printed and rethrown as a
					// ProcessorCreationException carrying only the original message.
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (SecurityException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (InstantiationException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					throw new ProcessorCreationException("JAVA_PROCESSOR instantiation failed:" + e.getMessage());
				}

				if(java_processor instanceof ProcessorInterface){
					//inject the definition into the newly created processor
					ProcessorInterface java_processor_interface = (ProcessorInterface) java_processor;
					java_processor_interface.setProcessorDefinition(definition);
					return java_processor_interface;
				
				}
				// The class was instantiated, but since it is not a ProcessorInterface the object
				// is discarded.
				return null;
			}case 2:{
				SystemCallProcessorDefinition systemcall_definition = (SystemCallProcessorDefinition) definition;
				SystemCallProcessor sc_processor = new SystemCallProcessor(systemcall_definition);
				// The constructor already keeps its own typed reference to the definition;
				// setProcessorDefinition also hands it over through the shared interface.
				sc_processor.setProcessorDefinition(definition);
				return sc_processor;
			}
		}
		return null;
	}
}
