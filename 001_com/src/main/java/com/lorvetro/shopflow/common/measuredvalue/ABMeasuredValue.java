package com.lorvetro.shopflow.common.measuredvalue;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Keeps a raw value, a unit (null means a scalar) and a scale; a negative scale rounds to tens,
 * hundreds and so on.
 */
public abstract class ABMeasuredValue implements IMeasuredValue, Serializable {
	
/**
	 * Attribute holding the Unit Of Measure.
	 */
	protected IUnitOfMeasure uom;

	/**
	 * Attribute holding the value without the Unit Of Measure
	 * reference to MeasuredValue class.
	 */
	protected BigDecimal value;
	
	/**
	 * Holding the scale of the value.
	 */
	protected int scale;
	
	/**
	 * Returns the Unit Of Mesure for this Measured value.
	 * @return		The IUnitOfMeasure attached to this value, or null for a scalar.
	 */
	@Override
	public IUnitOfMeasure getUnitOfMeasure() {
		return this.uom;
	}

	@Override
	public int getScale() {
		return scale;
	}

	@Override
	public BigDecimal getValue() {
		// A negative scale rounds to whole units here, so 1234.5 with scale -2 reads as 1235, not
		// 1200.
		return value.setScale((getScale() >= 0 )?  getScale():0, BigDecimal.ROUND_HALF_UP);
	}

	@Override
	public String getSymbol() {		
		return (uom != null) ? uom.getSymbol() : "";
	}

	@Override
	public String getFullName() {
		return (uom != null) ? uom.getFullName() : "";
	}

	@Override
	public IMeasuredValue setScale(int inScale) throws Exception { 
		// Returns a new instance; this one keeps its old scale.
		return newInstance(getUnitOfMeasure(), value,inScale);
	}

	@Override
	public boolean equals(Object obj) {
		// Any IMeasuredValue may be equal, even of another class, once units convert.
		if(!(obj instanceof IMeasuredValue)) return false;
		return equals( (IMeasuredValue)obj  );
	}
	
	protected boolean equals(IMeasuredValue val) {
		IMeasuredValue tempVal = val;
		
		try{
			// Values in another unit of the same type are converted to this unit before comparing.
			if( isNeedToConvert(val) )
			{
				if(isConvertable( val) == false ){
					return false;
				}
				tempVal =  val.convert(uom);
			}
			
			// Both scalars: value and scale must match. A scalar against a unit value falls into
			// the else branch.
			if( (uom == null) &&  (tempVal.getUnitOfMeasure() == null)  )
			{
				// both don't have unit of measure.
				if(  getValue().equals(tempVal.getValue()) && (scale == tempVal.getScale())   )
				{
					return true;
				}else{
					return false;
				}
			}else{
				// Equal values in different scales are not equal here; 1.0 with scale 1 is not
				// equal to 1 with scale 0.
				if( getValue().equals(tempVal.getValue()) && (uom.equals(tempVal.getUnitOfMeasure())) && (scale == tempVal.getScale())  )
				{
					return true;
				}else{
					return false;
				}
			}
			
		}catch(Exception e){
			// Any failure, including a null uom in the else branch, reads as not equal instead of
			// throwing.
			return false;
		}
		
	}
	
	@Override
	public int compareTo(Object obj) throws Exception {
		if(!(obj instanceof IMeasuredValue)) 
		{
			String[] args = { "MeasuredValue" };
			
			// Comparing to anything that is not a measured value raises error 8000 instead of
			// ClassCastException.
			throw createException("8000", args);
		}
		return compareTo( (IMeasuredValue)obj  );
	}
	
	protected int compareTo(IMeasuredValue val) throws Exception {
		IMeasuredValue tempVal = val;
		
		// Only values in units of the same type can be ordered; a scalar and a unit value cannot.
		if( isConvertable( val) == false)
		{
			String[] args = { "MeasuredValue" };
			
			throw createException("8000", args);
		}
		
		if( isNeedToConvert(val) )
		{
			tempVal = val.convert(uom);
		}
		
		// Scale is ignored here, so compareTo can return 0 where equals returns false.
		return getValue().compareTo(tempVal.getValue());
	}
	
	@Override
	public IMeasuredValue convert(IUnitOfMeasure targetUnitOfMeasure) throws Exception {
		
		// 	using ratio and offset rule is require
		//		throws 8001
		//			- if uom type is not equal
		//			- or if the uoms have no common base conversion
		
		if( isConvertable( targetUnitOfMeasure) == false)
		{
			String[] args = { "MeasuredValue" };
			
			throw createException("8001", args);
		}
		// Two scalars need no conversion; a copy with the same value and scale is returned.
		if( targetUnitOfMeasure == null && uom == null)
		{
			// this means no convert is require
			return newInstance(targetUnitOfMeasure, value, scale);
		}
	
		IUoMConversion cfSource = getUnitOfMeasure().getUoMBaseConversions();
		
		IUoMConversion cfTarget = targetUnitOfMeasure.getUoMBaseConversions();
		
		// equality of base unit of measure is required.
		if(cfSource == null     ||      cfTarget == null)
		{
			String[] args = { "MeasuredValue" };
			
			throw createException("8001", args);
		}
		
		//uom are in same type... so we can convert it. 
		if(cfSource != null && cfTarget != null){
			// The two units must convert to the same base unit; otherwise error 8001 is thrown
			// below.
			if(cfSource.getTargetUnitOfMeasure().equals( cfTarget.getTargetUnitOfMeasure() ))
			{
				BigDecimal valueTarget = _calValue(getValue(),cfSource,cfTarget);
				
				int scaleTarget  = _calScale(getScale(),cfSource,cfTarget);
				
				BigDecimal zero = new BigDecimal(0);				
				// Zero is rescaled to match so compareTo checks value alone, not trailing zeros.
				zero = zero.setScale(valueTarget.scale(), BigDecimal.ROUND_HALF_UP);
				// A converted zero with a negative scale would be rejected later, so its scale is
				// lifted to 0.
				if(valueTarget.compareTo(zero) == 0 && scaleTarget < 0){
					scaleTarget = 0;
				}
				
				return newInstance(targetUnitOfMeasure,valueTarget,scaleTarget);
			}
		}
	
		String[] args = { "MeasuredValue" };
		throw createException("8001", args);
	}
	
	@Override
	public IMeasuredValue convert(IUoMConversion cf) throws Exception {
		// A zero or negative factor is rejected, since it could not map values one to one.
		if(cf == null || cf.getSourceUnitOfMeasure() == null || cf.getFactor() == null ||  cf.getFactor().doubleValue() <= 0)
		{
			String[] args = { "MeasuredValue" };
			
			throw createException("8001", args);
		}
			
		// This value is already in the source unit of the conversion, so it is applied directly.
		if( cf.getSourceUnitOfMeasure().equals(uom) )
		{
			BigDecimal value1 = this._calValue(value, cf);
			int scale1  	  = this._calScale(scale, cf);
			
			return newInstance(cf.getTargetUnitOfMeasure(), value1, scale1);
		}else{
			if(isConvertable( cf.getSourceUnitOfMeasure() ) )
			{
				// Otherwise the value is first converted to the source unit through the base, then
				// converted again.
				IMeasuredValue tempValue = this.convert( cf.getSourceUnitOfMeasure() );
							  
				return tempValue.convert(cf);
				
			}else{
				String[] args = { "MeasuredValue" };
				
				throw createException("8001", args);
			}
		}
	}

	//
	//----------------------------------- BAse Convert ------------------------------------------------
	
	private BigDecimal _calValue(BigDecimal valueSource, IUoMConversion cfSource , IUoMConversion cfTarget)
	{
		
		// Goes to the base unit first: base = value × sourceFactor + sourceOffset.
		BigDecimal result = valueSource.multiply( cfSource.getFactor() );
		
				
		if( cfSource.getOffset() != null )
		{
			result = result.add(cfSource.getOffset());
		}
		
		if( cfTarget.getOffset() != null )
		{
			result = result.subtract (cfTarget.getOffset());
		}	
		
		// Then back out of the base: (base − targetOffset) / targetFactor, keeping at least the
		// scale of the dividend.
		result = result.divide(cfTarget.getFactor(), Math.max(result.scale(), _calScale(valueSource.scale(), cfSource, cfTarget)), BigDecimal.ROUND_HALF_UP);
		return result;
	}
	
	private int _calScale(int scaleSource , IUoMConversion cfSource , IUoMConversion cfTarget)
	{
		// Each power of ten in the factor ratio moves the scale by one. Scale 2, source factor
		// 1000, target 1 gives 2 − 3 + 0 = -1.
		double scaleTarget = Math.ceil( scaleSource - Math.log10(cfSource.getFactor().doubleValue()) + Math.log10( cfTarget.getFactor().doubleValue() ) );
		// Math.ceil has already given a whole number, so truncation loses nothing.
		return new Double(scaleTarget).intValue();
	}
	
	
	//---------------------------- Normal (conversion) ---------------------------------------------------------------------
	
	private BigDecimal _calValue(BigDecimal valueSource, IUoMConversion cf)
	{
		// Direct conversion: target = value × factor + offset.
		BigDecimal result = valueSource.multiply(cf.getFactor());
				
		if( cf.getOffset() != null )
		{
			result = result.add(cf.getOffset());
		}
		
		return result;
	}
	
	private int _calScale(int scaleSource, IUoMConversion cf)
	{
		double scaleCf = Math.log10( cf.getFactor().doubleValue() );
		// Uses this.scale, not scaleSource. Scale 2 with factor 0.01 gives ceil(2 + 2) = 4.
		double scaleTarget = Math.ceil( this.scale - scaleCf );
		return new Double(scaleTarget).intValue();
	}

	/**
	 * Negates the instance of the Measured value.
	 * @return		Reference to the negated value.
	 */
	@Override
	public IMeasuredValue negate() {
		try{
			// Keeps the raw value, so the sign flips without rounding.
			return newInstance(this.getUnitOfMeasure(),value.negate(),this.getScale());
		}catch(Exception e){}
		// Returns null if the instance cannot be created; callers such as subtract must allow for
		// that.
		return null;
	}
	
	/**
	 * Adds the specified instance to this instance and returns the value.
	 * Uom Mismatches will hurl an exception and invalid casts will cause
	 * returns of null.
	 * @param	val		Instance of IMeasuredValue to be added.
	 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
	 * @return		Reference to the resultant value.
	 */
	@Override
	public IMeasuredValue add(IMeasuredValue val) throws Exception {			
				
		// Puts both values in one unit, chosen by which side keeps more precision.
		IMeasuredValue[] ret = this.normalize(val, true);
				
		return newInstance( ret[0].getUnitOfMeasure(),
								  ( ret[0].getValue().add(ret[1].getValue()) ) ,
								   Math.max( ret[0].getScale() , ret[1].getScale() ) 
								);
		
	}
	
	 /**
		 * Subtracts the specified instance to this instance and returns the value.
		 * Uom Mismatches will hurl an exception and invalid casts will cause
		 * returns of null.
		 * @param	val		Instance of IMeasuredValue to be subtracted.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		 */
		@Override
		public IMeasuredValue subtract(IMeasuredValue val) throws Exception {
						
			// A null from negate here causes a NullPointerException in add.
			return this.add( val.negate());
			
		}
		/**
		 * Multiplies the specified instance to this instance and returns the value.
		 * Uom Mismatches will hurl an exception and invalid casts will cause
		 * returns of null.
		 * @param	val		Instance of IMeasuredValue to be multiplied.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		 */
		@Override
		public IMeasuredValue multiply(IMeasuredValue val) throws Exception {
			// Only one side may carry a unit; the result takes that unit or none.
			if( this.uom != null &&  val.getUnitOfMeasure() != null)
			{
				String[] args = { "MeasuredValue" };
				throw createException("8003", args);
			}
			
			//if multiply by scalar = percent.
			if( (val.getUnitOfMeasure() != null && val.getUnitOfMeasure().getSymbol().equals("%")) 
					|| (getUnitOfMeasure() != null && getUnitOfMeasure().getSymbol().equals("%") ))
			{
				String[] args = { "MeasuredValue" };
				
				throw createException("8002", args);
			}
						
			return newInstance( (this.uom == null) ? val.getUnitOfMeasure() : this.uom ,
								  value.multiply(val.getValue()),
					              scale + val.getScale());
		}
			
		/**
		 * Takes a percentage of the value represented by the measured value instance
		 * and returns it.  If the multiplier value is not in percent it will cause an
		 * exception.
		 * @param	val		Instance of IMeasuredValue to be multiplied.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		 */
		@Override
		public IMeasuredValue takePercent(IMeasuredValue val) throws Exception {
			if( val.getUnitOfMeasure() != null && val.getUnitOfMeasure().getSymbol().equals("%") )
			{
				// The quotient keeps the product's scale: 200 × 15% gives 3000/100 = 30.
				return newInstance(uom,
									value.multiply(val.getValue()).divide(new BigDecimal("100"), BigDecimal.ROUND_HALF_UP),
									scale + val.getScale() );
			}else{
				String[] args = { "MeasuredValue" };
				
				throw createException("8004", args);
			}
		}
			
		/**
		 * Method to calculate the percent.
		 * @param val   Percent value to be calculated. ( ( val X aMeasuredValue) / 100 )
		 * @param calculateScale  True to calculate scale.  False to default to calculate without scale.
		 * @return IMeasuredValue value.
		 * @throws Exception
		 */
		public IMeasuredValue takePercent(IMeasuredValue val,boolean calculateScale) throws Exception {
			if(calculateScale == true)
			{
				if( val.getUnitOfMeasure() != null && val.getUnitOfMeasure().getSymbol().equals("%") )
				{
					// Removes the % unit and takes this × value / 100 with a scale worked out from
					// the factors.
					return multiplyByFraction(val.createScalar(),newInstance(null, new BigDecimal("100"), 0));
				}else{
					String[] args = { "MeasuredValue" };
					
					throw createException("8004", args);
				}
			}else{
				return takePercent(val);
			}
		}
			
		/**
		 * Divides this instance of the measured value by the input parameter.
		 * Uom mismatches or invalid types will cause exceptions.
		 * @param val		InputValue provides the divisor.
		 * @param scale	Provides the desired scale of the resultant value.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		  */
		@Override
		public IMeasuredValue divide(IMeasuredValue val , int scale) throws Exception {		
			
			IMeasuredValue tempVal = val;
			
			if( uom != null && val.getUnitOfMeasure() != null )
			{
				if( isNeedToConvert(val) )
				{
					if( isConvertable(val)  == false )
					{
						String[] args = { "MeasuredValue" };
						
						throw createException("8005", args);
					}
					tempVal =  val.convert(uom);
				}
				
				// Two unit values of the same type cancel, leaving a scalar ratio at the requested
				// scale.
				return this.newInstance(null, value.divide(tempVal.getValue(), scale, BigDecimal.ROUND_HALF_UP), scale);
				
			}else if( val.getUnitOfMeasure() == null ){
				//is ok.
				return this.newInstance(uom, value.divide(tempVal.getValue(), scale, BigDecimal.ROUND_HALF_UP), scale);
			}else{
				String[] args = { "MeasuredValue" };
				
				throw createException("8005", args);
			}
		}
		
		/**
		 * This function finds the value, this instance of MeasuredValue is
		 * in proportion to the input InvVal.  The resultant value is therefore in
		 * percent and with the correct scale.
		 * @param val	InputValue to be divided into.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		 */
		@Override
		public IMeasuredValue findPercent(IMeasuredValue val) throws Exception {
			
			IMeasuredValue tempVal = val;
			// The % unit is looked up each call through the unit manager.
			IUnitOfMeasure percentUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol("%");
						
			if( uom != null && val.getUnitOfMeasure() != null )
			{
				if( isNeedToConvert(val) )
				{
					if( isConvertable(val)  == false )
					{
						String[] args = { "MeasuredValue" };
						
						throw createException("8006", args);
					}
					tempVal =  val.convert(uom);
				}
				
				return this.newInstance( percentUnitOfMeasure,
											value.multiply( new BigDecimal("100")).divide(tempVal.getValue(),
											BigDecimal.ROUND_HALF_UP),
												scale);
				
			}else if( uom == null && val.getUnitOfMeasure() == null){
				//is ok.
				return this.newInstance( percentUnitOfMeasure,
										value.multiply( new BigDecimal("100")).divide(tempVal.getValue(),
										BigDecimal.ROUND_HALF_UP),
											scale);
			}else{
				String[] args = { "MeasuredValue" };
				
				throw createException("8006", args);
			}
		}
		
		/**
		 * This function finds the value, this instance of MeasuredValue is
		 * in proportion to the input InvVal.  The resultant value is therefore in
		 * percent and with the correct scale.
		 * @param val	InputValue to be divided into.
		 * @exception	Exception	When Cast, Uom Mismatches or other errors occur.
		 * @return		Reference to the resultant value.
		 */
		public IMeasuredValue findPercent(IMeasuredValue val,boolean calculateScale) throws Exception {
			if(calculateScale == true)
			{
				IMeasuredValue tempVal = val;
				IUnitOfMeasure percentUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol("%");
							
				if( uom != null && val.getUnitOfMeasure() != null )
				{
					if( isNeedToConvert(val) )
					{
						if( isConvertable(val)  == false )
						{
							String[] args = { "MeasuredValue" };
							
							throw createException("8006", args);
						}
						tempVal =  val.convert(uom);
					}
					
					// The divisor is made a scalar so the unit fraction 100 / val can be taken;
					// the scale follows the factor sizes.
					tempVal =  multiplyByFraction(newInstance(null, new BigDecimal("100"), 0),tempVal.createScalar());
					return this.newInstance( percentUnitOfMeasure,
												tempVal.getValue(),
												tempVal.getScale());
					
				}else if( uom == null && val.getUnitOfMeasure() == null){
					//is ok.
					tempVal =  multiplyByFraction(newInstance(null, new BigDecimal("100"), 0),tempVal);
					return this.newInstance( percentUnitOfMeasure,
												tempVal.getValue(),
												tempVal.getScale());
				}else{
					String[] args = { "MeasuredValue" };
					
					throw createException("8006", args);
				}
			}else{
				return findPercent(val);
			}
		}

		
		// 	return false
		//		- if uom type is null or not equal to the type of this instance's uom.
		public boolean isConvertable(IMeasuredValue val) {
			// Throws NullPointerException on a null val.
			return isConvertable(val.getUnitOfMeasure()) ;
		}
		
		// 	using ratio and offset rule is require
		//		return false
		//			- if uom type is null or not equal and etc.
		//			- use uom of this instance.
		public boolean isConvertable(IUnitOfMeasure inUoM) {
			// Two scalars always convert to each other.
			if( inUoM == null && uom == null)
			{
				return true;
			}
			
			// Units convert only when both have the same non-null type; a scalar never converts to
			// a unit value.
			if(	inUoM != null	&&      uom        != null && 
				inUoM.getType() != null && uom.getType() != null &&
				inUoM.getType().equals(uom.getType()) )
			{
				return true;
			}
			
			return false;
		}
		public boolean isNeedToConvert(IMeasuredValue val)
		{
			if(val.getUnitOfMeasure() == null && uom == null)
			{
				return false;
			}
			
			// Units are matched by symbol, so two units of the same symbol are treated as one.
			if( val.getUnitOfMeasure() != null && 
					uom != null &&
					!val.getUnitOfMeasure().getSymbol().equals( uom.getSymbol() ))
			{
				return true;
			}			
			return false;
			
		}
		
		//-------------------------------  check inverseMoreAccurate base -------------------------------------------------------
		
		//private method to calculate scale
		private int _calScaleBase(int scaleSource , IUoMConversion cfSourceBase )
		{
			// Rounds, unlike the ceil used for conversion scales; scale 2 with base factor 1000
			// gives -1.
			long scaleTarget = Math.round( scaleSource - Math.log( cfSourceBase.getFactor().doubleValue() ) / Math.log(10) );
			return new Long(scaleTarget).intValue();
		}
		
		
		//---------------------------------------------------------------------------------------------------------------------
		
		/**
		 * Method to check and return true if the inverse is more accurate than the initial value .
		 * @param val   MeasuredValue to check the accuracy.
		 * @return  true if the inverse is more accurate than the initial value, else return false.
		 * @throws Exception
		 */
		public boolean inverseIsMoreAccurate(IMeasuredValue val) throws Exception {
			
			if( isConvertable(val) == false)
			{
				String[] args = { "MeasuredValue" };
				throw createException("8000", args);
			}
			
			// Throws NullPointerException for scalars, since they have no unit to take a base
			// conversion from.
			IUoMConversion cfSource = this.getUnitOfMeasure().getUoMBaseConversions();
			IUoMConversion cfTarget = val.getUnitOfMeasure().getUoMBaseConversions();
			
			int scale1  = this._calScaleBase(scale, cfSource);
			int scale2  = this._calScaleBase(val.getScale(), cfTarget);
			
			// A higher base scale means finer precision, so this side is kept and val is
			// converted.
			if( scale1 > scale2 )
			{
				return false;
			}else if( scale1 == scale2 && 
					this.scale > val.getScale() ){
						
				return false;
			}
			return true;
		}
		
		/**
		 * Returns {kept, converted}; ret[0]'s unit becomes the unit of the result.
		 */
		public IMeasuredValue[] normalize(IMeasuredValue val, boolean  optimizeAccuracy ) throws Exception {

			IMeasuredValue[] ret = new IMeasuredValue[2] ;
			
			// need to convert to the same unit of measure.
			if( this.isConvertable( val.getUnitOfMeasure() ) == false)
			{
				String[] args = { "MeasuredValue" };
				throw createException("8001", args);
			}
			
			if( isNeedToConvert( val ) ){
				
				if( optimizeAccuracy  == true )
				{
					if( this.inverseIsMoreAccurate(val) == false )
					{
						ret[0] = this;
						ret[1] = val.convert( this.getUnitOfMeasure() );
					}else{
						ret[0] = val;
						ret[1] = this.convert(val.getUnitOfMeasure());
					}
				}else{					
					// Without optimizing, this value is always converted to val's unit.
					ret[0] = val;
					ret[1] = this.convert(val.getUnitOfMeasure());
				}
			}else{
								
				ret[0] = this;
				ret[1] = val;
			}
		
			return ret;
		}
		
		public boolean validateScale() throws Exception {			
			//check if the scale is valid.
			//invalid scale is when the fractional section is < 0
			if( scale <= 0 )
			{
				// Scale -2 shifts 1234 to 12.34; a non-zero value must then be at least 1 in size,
				// or the scale would round it away.
				BigDecimal newValue = value.movePointLeft( scale * -1 );
							
				// Zero passes, and negative values are checked by their size.
				if( newValue.signum() != 0 && newValue.abs().compareTo(new BigDecimal("1")) == -1 )
				{
					throw new IllegalArgumentException("Scale is invalid");
				}				
			}
			
			return true;
		}
		
		protected BigDecimal setScale(BigDecimal inValue, int inScale) throws Exception {
			
			if(inValue == null )
			{
				 throw new IllegalArgumentException( "value is null" );
			}
			
			// Zero or more decimal places: plain half-up rounding.
			if(inScale >= 0 )
			{
				return ( inValue.setScale(inScale, BigDecimal.ROUND_HALF_UP) ); 	
			}
			
			//check if the scale is valid.
			//invalid scale is when the fractional section is < 0
			
			BigDecimal newValue = inValue.movePointLeft( inScale * -1 );
						
			// Non-zero values whose size is below the rounding unit would become 0, so they are
			// rejected; zero itself passes.
			if( (newValue.abs().compareTo( new BigDecimal("0")) != 0) && (newValue.abs().compareTo( new BigDecimal("1") ) == -1 ) )
			{
				throw new IllegalArgumentException( "Scale is invalid" );
			}
			
			newValue = newValue.setScale(0, BigDecimal.ROUND_HALF_UP);
			newValue = newValue.movePointRight( inScale * -1  );
			   
			return newValue;
		}
		
		@Override
		public final int signum() {
			return getValue().signum();
		}

		@Override
		public final IMeasuredValue abs() throws Exception{
			return this.newInstance(getUnitOfMeasure(), getValue().abs(), getScale());
		}

		@Override
		public final IMeasuredValue multiplyByFraction(IMeasuredValue numerator, IMeasuredValue denominator) throws Exception {
			IMeasuredValue rval = null;
			// Error code 8002 is used for a missing numerator, 8005 for a missing denominator.
			if (numerator == null){
				String[] args = { "MeasuredValue" };
				throw createException("8002", args);
			}
				
			if (denominator == null)
			{	
				String[] args = { "MeasuredValue" };
				throw createException("8005", args);
			}
			
			IUnitOfMeasure numeratorUoM = numerator.getUnitOfMeasure();
			IUnitOfMeasure denominatorUoM = denominator.getUnitOfMeasure();

			// for the two values to be compatible they must both have no unit of measure
			// or units of measure with the same symbol.

			if ((numeratorUoM == null && denominatorUoM == null) || (numeratorUoM != null && denominatorUoM != null && numeratorUoM.getSymbol().equalsIgnoreCase(denominatorUoM.getSymbol()))) {
				rval = multiply( numerator.createScalar() );
				// The result keeps this value's unit, since multiply with a scalar keeps it.
				rval = rval.divide(denominator.createScalar(), calcScaleMultiplyByFraction(numerator, denominator));
			}else{
				String[] args = { "MeasuredValue" };
				throw createException("8003", args);
			}
			
			return rval;
		}

		private final int calcScaleMultiplyByFraction(IMeasuredValue numerator, IMeasuredValue denominator){ 
			// Scale grows by each power of ten the fraction shrinks; scale 2 × 1/100 gives 2 − 0 +
			// 2 = 4. A zero numerator makes log10 return negative infinity.
			double targetScale = Math.ceil(this.getScale() - Math.log10( numerator.getValue().doubleValue() ) + Math.log10( denominator.getValue().doubleValue() ) );
			// Never below 0, so the result is not rounded to tens or coarser.
			return targetScale < 0  ? 0 : Double.valueOf(targetScale).intValue();
		}

		@Override
		public IMeasuredValue createScalar() {
			try{
				// The scalar copy holds the already rounded value from getValue.
				return newInstance(null, this.getValue(), this.getScale());
			}catch(Exception e){
				
			}
			// Null if the instance cannot be created; callers such as multiplyByFraction then fail
			// with NullPointerException.
			return null;
		}
	}
