<?xml version="1.0" encoding="utf-8"?>
<xmldata>
 <Product>
  <ProductCode>GC-1</ProductCode>
  <ProductName>Gift Card</ProductName>
  <ProductDescription>Any amount.</ProductDescription>
  <ProductPrice>25.00</ProductPrice>
  <Category><CategoryID>7</CategoryID><CategoryName>Cards</CategoryName></Category>
 </Product>
 <Product>
  <ProductCode>CN-2</ProductCode>
  <ProductName>Scented Candle</ProductName>
  <ProductDescription>Lavender.</ProductDescription>
  <ProductPrice>11.75</ProductPrice>
  <Category><CategoryID>8</CategoryID><CategoryName>Home</CategoryName></Category>
 </Product>
</xmldata>
