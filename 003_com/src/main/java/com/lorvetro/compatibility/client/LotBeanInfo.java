/*
 * Describes the Lot class through methods shaped like the java.beans BeanInfo ones. getType names
 * the described class, getBeanDescriptor builds the bean-level descriptor from it, and
 * getPropertyDescriptors lists one descriptor per exposed Lot property. Every descriptor comes
 * from helpers inherited from KeyedBeanInfo. Each helper takes its settings as a flat Object array
 * of alternating attribute names and values. Every property entry carries a shortDescription, and
 * some also set either "hidden" or "debugExtra" to TRUE.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class provides the description for the Lot object.
 * 
 */
public class LotBeanInfo extends KeyedBeanInfo
{
	/**
	 * The raw Class return is the single place this bean info names Lot. getBeanDescriptor calls
	 * it rather than writing Lot.class again.
	 */
	protected Class getType()
	{
		// Returns the class object itself, not an instance, so no Lot is created just to describe
		// it.
		return Lot.class;
	}
	
	
	
	/**
	 * The bean-level settings mark Lot as preferred (TRUE) and not a container (FALSE), with a
	 * one-word short description.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The array holds three name/value pairs. When adding a setting, add the name and its
		// value together, side by side, so every later name still sits next to its own value.
		return createBeanDescriptor(
				getType(),
				new Object[]
				{    
						"preferred", Boolean.TRUE,
						"isContainer", Boolean.FALSE,
						"shortDescription", "Lot."
				});
	}
	
	
	
	/**
	 * A fresh array with freshly created descriptors is built on every call. A caller that changes
	 * the returned array or its elements does not affect what the next call returns.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Most entries are in alphabetical order by property name. The group bulk, flow, normal,
		// partial, serialized and unserialized is listed last. Each entry is a single
		// createPropertyDescriptor call with the property name and its attribute pairs. No entry
		// sets both "hidden" and "debugExtra". Entries such as allBomItems, lotHistory, units and
		// workInstructions set "hidden". Entries such as billAccount, part, queue, route and
		// routeStep set "debugExtra". For account pairs such as billAccount/billAccountKey, the
		// object entry carries debugExtra and the key entry has only a shortDescription. For
		// orderItem/orderItemKey it is the other way round: orderItemKey carries debugExtra. The
		// inventoryStatus and onHandStatus entries use the name without an "is" prefix, while
		// their descriptions keep it.
		return new PropertyDescriptor[]
		       {
				           createPropertyDescriptor(
				        		   "allBomItems",
				        		   new Object[]{
				        				   				"hidden", Boolean.TRUE,
						                				"shortDescription", "The AllBomItems property."
						        		   }),
						            createPropertyDescriptor(
						        		   "billAccount",
						        		   new Object[]{
						        				   				"debugExtra", Boolean.TRUE,
						                				"shortDescription", "The BillAccount property."
						        		   }),
	               createPropertyDescriptor(
	        		   "billAccountKey",
	        		   new Object[]{
	        				   	"shortDescription", "The BillAccountKey property."
	        		   }),
		               createPropertyDescriptor(
		            		   "billOfMaterials",
		            		   new Object[]{
		            				   				"debugExtra", Boolean.TRUE,
		                            	"shortDescription", "The BillOfMaterials property."
		            		   }),
        createPropertyDescriptor(
        		"buildAccount",
        		new Object[]{
        				   			"debugExtra", Boolean.TRUE,
		                			"shortDescription", "The BuildAccount property."
        		}),
          createPropertyDescriptor(
        	"buildAccountKey",
        	new Object[]{
        				   	"shortDescription", "The BuildAccountKey property."
        	}),
	               createPropertyDescriptor(
				           "closedPartialLots",
				           new Object[]{
				        				"hidden", Boolean.TRUE,
						        		"shortDescription", "The ClosedPartialLots property."
				           }),
				               createPropertyDescriptor(
								           "comment",
								           new Object[]{
								        		   	"shortDescription", "The comment property."
								           }),
				        			           createPropertyDescriptor(
						           "consumedBomItems",
						           new Object[]{
						        				"hidden", Boolean.TRUE,
								        		"shortDescription", "The ConsumedBomItems property."
						           }),
		               createPropertyDescriptor(
		            		   "containerBoxes",
		            		   new Object[]{
		            				   				"hidden", Boolean.TRUE,
				                				"shortDescription", "The ContainerBoxes property."
					           }),
				        			createPropertyDescriptor(
									           "containerBoxHistory",
									           new Object[]{
									        				"hidden", Boolean.TRUE,
											        		"shortDescription", "The ContainerBoxHistory property."
									           }),
													             createPropertyDescriptor(
														                 "containerKey",
														                 new Object[]{
														           		   "shortDescription", "The containerKey property."
														                 }),
																			            createPropertyDescriptor(
																			           "containerName",
																			           new Object[]{
																			           		   "shortDescription", "The containerName property."
																			           }),
	          createPropertyDescriptor(
	        	      "containerType",
	        	      new Object[]{
	        	           		   "shortDescription", "The containerType property."
	        	      }),
                createPropertyDescriptor(
               		 	   "createdChecklists",
	               		   new Object[]{
	               				   				"hidden", Boolean.TRUE,
			                				"shortDescription", "The CreatedChecklists property."
		           }),
	                            createPropertyDescriptor(
	                           	           "creationTime",
	                           	           new Object[]{
	                           	        		               	"shortDescription", "The creation time property."
	                           	           }),
                     			createPropertyDescriptor(
                    		           "currentStatus",
                    		           new Object[]{
                    		        		   	"shortDescription", "The currentStatus property."
                    		           }),
            createPropertyDescriptor(
           		   	"description",
           		   	new Object[]{
           		   			    	"shortDescription", "The description property."
           		   	}),
            
                        
                                                                                                 createPropertyDescriptor(
           		           "equipment",
           		           new Object[]{
           		        				"hidden", Boolean.TRUE,
				        		"shortDescription", "The Equipment property."
           		           }),
				            createPropertyDescriptor(
								           "equipmentKey",
								           new Object[]{
								           		   "shortDescription", "The equipmentKey property."
								           }),
				        			           createPropertyDescriptor(
						           "equipmentName",
						           new Object[]{
						           		   "shortDescription", "The equipmentName property."
						           }),
		                           createPropertyDescriptor(
		                          	           "expirationTime",
		                          	           new Object[]{
		                          	        		               	"shortDescription", "The ExpirationTime property."
		                          	           }),
				        			createPropertyDescriptor(
									           "finishedPartialLots",
									           new Object[]{
									        				"hidden", Boolean.TRUE,
											        		"shortDescription", "The FinishedPartialLots property."
									           }),
													            createPropertyDescriptor(
														           "finishedTime",
														           new Object[]{
														           		   "shortDescription", "The finishedTime property."
														           }),
																			                				createPropertyDescriptor(
																	           "incompleteChecklists",
																	           new Object[]{
																	        		 			"hidden", Boolean.TRUE,
																			        	"shortDescription", "The IncompleteChecklists property."
																	           }),
				    		
		                           createPropertyDescriptor(
		                        		   	"inventoryStatusRIP",
		                        		   	new Object[]{
		                        		   			           	"shortDescription", "The isInventoryStatusRIP property."
		                        		   	}),
			                           createPropertyDescriptor(
			                        		   	"inventoryStatusWIP",
			                        		   	new Object[]{
			                        		   			           	"shortDescription", "The isInventoryStatusWIP property."
			                        		   	}),
				            createPropertyDescriptor(
				        		   	"onHandStatusBad",
				        		   	new Object[]{
				        		   			          	"shortDescription", "The isOnHandStatusBad property."
				        		   	}),
	                createPropertyDescriptor(
				        		   "onHandStatusGood",
				        		   new Object[]{
				        				            	"shortDescription", "The isOnHandStatusGood property."
				        		   }),

				        
				        			createPropertyDescriptor(
									           "loadedUnits",
									           new Object[]{
									        				"hidden", Boolean.TRUE,
											        		"shortDescription", "The LoadedUnits property."
									           }),	   
				        			createPropertyDescriptor(
						           "location",
						           new Object[]{
						        			   "debugExtra", Boolean.TRUE,
						           		   "shortDescription", "The Location property."
						           }),
		                           createPropertyDescriptor(
		           		           "lotHistory",
		           		           new Object[]{
		           		        				"hidden", Boolean.TRUE,
				        		"shortDescription", "The LotHistory property."
		           		           }),
	    createPropertyDescriptor(
	        "lotKey",
	        new Object[]{
		                "shortDescription", "The lotKey property."
	        }),
	      createPropertyDescriptor(
	        		"lotQueueHistory",
	        		new Object[]{
	        				                 "hidden", Boolean.TRUE,
					                 "shortDescription", "The LotQueueHistory property."
	                                }),
	    createPropertyDescriptor(
	        	   "lotType",
	        	   new Object[]{
				                 "shortDescription", "The lotType property."
	        	   }),
        createPropertyDescriptor(
        		   "lotTypeString",
	    		   new Object[]{
						                 "shortDescription", "The lotTypeString property."
	    		   }),
            createPropertyDescriptor(
            		"motherLotKey",
            		new Object[]{
		        				            "shortDescription", "The MotherLotKey property."
            		}),
            		
            		
			      createPropertyDescriptor(
          	           "name",
          	           new Object[]{
          	        		               	"shortDescription", "The name property."
          	           }),
			        createPropertyDescriptor(
				    		   "note",
				    		   new Object[]{
		        				            		"shortDescription", "The note property."
				    		   }),
		                            createPropertyDescriptor(
               		           "order",
               		           new Object[]{
               		        				"debugExtra", Boolean.TRUE,
				        		"shortDescription", "The Order property."
               		           }),

				        createPropertyDescriptor(
								           "orderItem",
								           new Object[]{
								           		   "shortDescription", "The orderItem property."
								           }),
												           createPropertyDescriptor(
										           	           "orderItemKey",
										           	           new Object[]{
										           	        		   "debugExtra", Boolean.TRUE,
										           	        		               	"shortDescription", "The OrderItemKey property."
										           	           }),
																			        createPropertyDescriptor(
																		           "orderNumber",
																		           new Object[]{
																		           		   "shortDescription", "The orderNumber property."
		                          	           }),
                     			           createPropertyDescriptor(
                           	           "ownerAccount",
                           	           new Object[]{
                           	        				"debugExtra", Boolean.TRUE,
		                           	        		                	"shortDescription", "The OwnerAccount property."
	           	           }),
	   		                   createPropertyDescriptor(
	           	   "ownerAccountKey",
	           	   new Object[]{
	        		               	"shortDescription", "The OwnerAccountKey property."
	           	   }),
       
    		                createPropertyDescriptor(
	      	           "part",
	      	           new Object[]{
	      	        				"debugExtra", Boolean.TRUE,
                                                                        		"shortDescription", "The Part property."
	      	           }),
           createPropertyDescriptor(
      		           "partialLots",
      		           new Object[]{
      		        				"hidden", Boolean.TRUE,
		        		"shortDescription", "The PartialLots property."
      		           }),
		                                       	           createPropertyDescriptor(
			      	           "partNumber",
			      	           new Object[]{
			      	        		               	"shortDescription", "The partNumber property."
			      	           }),
				    		   createPropertyDescriptor(
						           "partRevision",
						           new Object[]{
						           		   "shortDescription", "The partRevision property."
						           }),
		                           			 createPropertyDescriptor(
		           		           "preciseQuantity",
		           		           new Object[]{
		           		        		           "shortDescription", "The preciseQuantity property."
		           		           }),
		            createPropertyDescriptor(
            				    	"preciseQuantityClosed",
            				    	new Object[]{
            				    	             "shortDescription", "The preciseQuantityClosed property."
            				    	}),
            createPropertyDescriptor(
                   	"preciseQuantityConsumed",
                   	new Object[]{
                   	             "shortDescription", "The preciseQuantityConsumed property."
                   	}),
            createPropertyDescriptor(
                    	"preciseQuantityFinished",
                    	new Object[]{
                    	             "shortDescription", "The preciseQuantityFinished property."
                    	}),
		            createPropertyDescriptor(
        		    	"preciseQuantityScrapped",
        		    	new Object[]{
        		    	             "shortDescription", "The preciseQuantityScrapped property."
        		    	}),
	        createPropertyDescriptor(
	        	   	"preciseQuantitySerialized",
	        	   	new Object[]{
	        	   	             "shortDescription", "The preciseQuantitySerialized property."
      	}),
           		createPropertyDescriptor(
           			"preciseQuantityShipped",
           			new Object[]{
           			             "shortDescription", "The preciseQuantityShipped property."
           }),
       		 createPropertyDescriptor(
       			 "presentOperationName",
       			 new Object[]{
       			              "shortDescription", "The presentOperationName property."
       }),
   		createPropertyDescriptor(
   			"presentRouteStepAndOperationName",
   			new Object[]{
   			             "shortDescription", "The presentRouteStepAndOperationName property."
   }),
    	    		createPropertyDescriptor(
    	    			"presentRouteStepName",
    	    			new Object[]{
    	    			             "shortDescription", "The presentRouteStepName property."
    	    }),
    		createPropertyDescriptor(
    			"previousOperationName",
    			new Object[]{
    			             "shortDescription", "The previousOperationName property."
    }),
    		createPropertyDescriptor(
    		      "previousRouteStepAndOperationName",
    		      new Object[]{
    			               		"shortDescription", "The previousRouteStepAndOperationName property."
    }),
                                       createPropertyDescriptor(
	    		              	           "previousRouteStepName",
	    		              	           new Object[]{
	    		              	        		               	"shortDescription", "The previousRouteStepName property."
	    		              	           }),
				        			           createPropertyDescriptor(
						           	           "priority",
						           	           new Object[]{
						           	        		               	"shortDescription", "The priority property."
						           	           }),
		                           createPropertyDescriptor(
		           		           "productionLineKey",
		           		           new Object[]{
		           		        				"shortDescription", "The productionLineKey property."
				        }),
	    createPropertyDescriptor(
	    		   	"productionLineName",
	    		   	new Object[]{
	    		   			            	"shortDescription", "The productionLineName property."
	    		   	}),
	    createPropertyDescriptor(
	        	   	"productionQueueKey",
	        	   	new Object[]{
	        	   			            	"shortDescription", "The productionQueueKey property."
	        	   	}),
	    createPropertyDescriptor(
        	   	"productionQueueName",
        	   	new Object[]{
        	   			            	"shortDescription", "The productionQueueName property."
        	   	}),

	    		   
	                    		createPropertyDescriptor(
                             	           "promisedTime",
                             	           new Object[]{
                             	        		               	"shortDescription", "The promisedTime property."
                             	           }),
			                         createPropertyDescriptor(
		           		           "queue",
		           		           new Object[]{
		           		        				"debugExtra", Boolean.TRUE,
				        		"shortDescription", "The Queue property."
		           		           }),
				                       	createPropertyDescriptor(
					           	           "queueKey",
					           	           new Object[]{
					           	        		               	"shortDescription", "The queueKey property."
					           	           }),
					             createPropertyDescriptor(
		      	           		   	"queueName",
		      	           		   	new Object[]{
		      	           		   			            "shortDescription", "The queueName property."
		      	           		   	}),
				               			 createPropertyDescriptor(
					           			    "reason",
					           			    new Object[]{
					        		           		"shortDescription", "The reason property."
					           }),
			createPropertyDescriptor(
					"recordedBomItems",
					new Object[]{
		        				        		"hidden", Boolean.TRUE,
         		"shortDescription", "The RecordedBomItems property."
        }),
        createPropertyDescriptor(
    		    		           	           "reworkCount",
    		    		           	           new Object[]{
    		    		           	        		               	"shortDescription", "The ReworkCount property."
    		    		           }),
				        			createPropertyDescriptor(
				    		   	"reworkFlag",
				    		   	new Object[]{
				    		   			            	"shortDescription", "The ReworkFlag property."
				                              }),


				                          			           createPropertyDescriptor(
				    			   "route",
				    			   new Object[]{
				    			        				"debugExtra", Boolean.TRUE,
						        		"shortDescription", "The Route property."
				}),
		                       				                               		 createPropertyDescriptor(
													"routeKey",
		                              			    new Object[]{
		                              			           		  "shortDescription", "The routeKey property."
           		    }),
                     createPropertyDescriptor(
                    		"routeName",
                    		new Object[]{
		                                "shortDescription", "The routeName property."
                    }),
				        			         	           createPropertyDescriptor(
					           	               "routeStep",
					           	               new Object[]{
					           	        						"debugExtra", Boolean.TRUE,
					           	        		                               	"shortDescription", "The RouteStep property."
					           	           }),
						                       					   			   	createPropertyDescriptor(
							                       "routeStepKey",
							                       new Object[]{
							                    		   								"shortDescription", "The routeStepKey property."
							                       }),
		                     						   	createPropertyDescriptor(
			                       "routeStepStartTime",
			                       new Object[]{
			                    		   					"shortDescription", "The routeStepStartTime property."
			                       }),
		                     						   	createPropertyDescriptor(
			                       "routeStepCompletedTime",
			                       new Object[]{
			                    		   					"shortDescription", "The routeStepCompletedTime property."
			                       }),

              		                             		  	           
                              	                   createPropertyDescriptor(
                                             	           "shipAccount",
                                             	           new Object[]{
                                             	        				"debugExtra", Boolean.TRUE,
						        		                               		"shortDescription", "The ShipAccount property."
				        		        }),
				        			           			                   createPropertyDescriptor(
						           	           "shipAccountKey",
						           	           new Object[]{
						           	        		               	"shortDescription", "The ShipAccountKey property."
				        		        }),
								                               		 createPropertyDescriptor(
		                         	           "shippedTime",
		                         	           new Object[]{
		                         	        		               	"shortDescription", "The shippedTime property."
		                         	           }),
		                                               		 createPropertyDescriptor(
												 			    "splitParentLotKey",
												 			    new Object[]{
												 			           		"shortDescription", "The SplitParentLotKey property."
						                    }),
		                         			 createPropertyDescriptor(
		                         "standAlone",
		                         new Object[]{
                                 	        		"shortDescription", "The standAlone property."
				                                }),
				                                 		 createPropertyDescriptor(
				            		            	"supplierAccount",
				            		            	new Object[]{
				            		            				"debugExtra", Boolean.TRUE,
						                			"shortDescription", "The SupplierAccount property."
				            		    }),
				                    			             			                   createPropertyDescriptor(
						           	           "supplierAccountKey",
						           	           new Object[]{
						           	        		               	"shortDescription", "The SupplierAccountKey property."
				        		        }),

		                         createPropertyDescriptor(
				                    "tBomKey",
				                    new Object[]{
				                    		"shortDescription", "The tBomKey property."
				                    }),

		                         createPropertyDescriptor(
				                 "tObjStatusKey",
				                 new Object[]{
				                 		"shortDescription", "The TObjStatusKey property."
				                 }),

                      	           createPropertyDescriptor(
		                     			"totalHistory",
		                     			new Object[]{
		                     					     "hidden", Boolean.TRUE,
		                     	         "shortDescription", "The TotalHistory property."
		                     			}),
                                      	        		       	createPropertyDescriptor(
			             	                      "trxState",
			             	                      new Object[]{
			             	                    		           	"shortDescription", "The trxState property."
			             	                      }),
	                            createPropertyDescriptor(
	                            		"unconsumedBomItems",
	                            		new Object[]{
	                            				"hidden", Boolean.TRUE,
			                			"shortDescription", "The UnconsumedBomItems property."
	                            }),
				        			createPropertyDescriptor(
					                   "unconsumedRecordedBomItems",
					                   new Object[]{
					                		   				"hidden", Boolean.TRUE,
							        	"shortDescription", "The UnconsumedRecordedBomItems property."
					                   }),
	                             			 createPropertyDescriptor(
		           		           "units",
				        new Object[]{
						        				"hidden", Boolean.TRUE,
		        		"shortDescription", "The Units property."
		           }),
				    		 createPropertyDescriptor(
		           		                 	            "unitsIfLoaded",
		           		                 	            new Object[]{
		           		                 	     		            	"hidden", Boolean.TRUE,
		           		                 	     		            	"shortDescription", "The unitsIfLoaded property."
				        			          }),
				        			createPropertyDescriptor(
					                            "workCenterKey",
					                            new Object[]{
				        		                     		"shortDescription", "The workCenterKey property."
						     			      }),
		     						                 		  	    createPropertyDescriptor(
			                          	   "workCenterName",
			                          	   new Object[]{
			               	                                	"shortDescription", "The workCenterName property."
			                          	   }),
		                     							  	        			      	 createPropertyDescriptor(
								                  "workInstructions",
								                  new Object[]{
								                		  				"hidden", Boolean.TRUE,
					                  			"shortDescription", "The WorkInstructions property."
								                  }),

            
            

		        	createPropertyDescriptor(
                                             	           "bulk",
                                             	           new Object[]{
                                             	        		               	"shortDescription", "The bulk property."
				        		       }),
                         		  	    createPropertyDescriptor(
                           	           "flow",
                           	           new Object[]{
                           	        	               	"shortDescription", "The flow property."
			           }),
		     					  	        			      	 createPropertyDescriptor(
						      	           "normal",
						      	           new Object[]{
						                         		"shortDescription", "The normal property."
		     			      }),
			              	               		 	         createPropertyDescriptor(
                       	           "partial",
                       	           new Object[]{
                       	        		           		"shortDescription", "The partial property."
	              }),
	              
		                    		 	   				      			   			   createPropertyDescriptor(
					                       			                    "serialized",
					                       			                    new Object[]{
					                       			                    		         	"shortDescription", "The serialized property."
		  	              }),
   		 	                		     				              			   			   createPropertyDescriptor(
					                       			                    "unserialized",
					                       			                    new Object[]{
					                    			                    		   			"shortDescription", "The unserialized property."
		  	              }),

      
       };
	}
	
	
}
