package at.ixdavan.genome.clusterservice.servicedefinition.status;

/**
 * After the root element; everything is ignored.
 */
public class EndState implements ClusterServiceDefinitionStatusInterface
{
}
